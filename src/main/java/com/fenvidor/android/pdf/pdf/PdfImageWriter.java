package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class PdfImageWriter extends AnnotObjWriter
{
   private FileOutputStream outputStream;
   private int streamOffset;
   public int jpegQuality;
   public Vector<ImageDescription> imageFiles;
   private Vector<Integer> imageObjectNums;
   private Vector<Integer> contentObjectNums;
   private Vector<Integer> pageObjectNums;
   private Page pageObject;

   public PdfImageWriter(PdfPageRenderer renderer, String name)
   {
      super(renderer, null);
      this.outputStream = null;
      this.streamOffset = 0;
      this.jpegQuality = 100;
      this.imageFiles = new Vector();
      this.imageObjectNums = new Vector();
      this.contentObjectNums = new Vector();
      this.pageObjectNums = new Vector();
   }

   private static boolean imageFileExists(ImageDescription imageDescription)
   {
      boolean result;
      try
      {
         result = (new File(imageDescription.directory, imageDescription.fileName)).exists();
      }
      catch (Exception e)
      {
         result = false;
      }
      return result;
   }

   private ImageDescription loadImageInfo(ImageDescription imageDescription)
   {
      try
      {
         if (imageDescription == null)
         {
            throw new NullPointerException("It should not be null for image description");
         }

         if (!imageFileExists(imageDescription))
         {
            throw new FileNotFoundException("File not found : " + imageDescription.getPath());
         }

         if (imageDescription.width < 0 && imageDescription.height < 0)
         {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageDescription.getPath(), options);
            imageDescription.mimeType = options.outMimeType;
            imageDescription.width = options.outWidth;
            imageDescription.height = options.outHeight;
         }

         return imageDescription;
      }
      catch (Throwable ex)
      {
         throw rethrow(ex);
      }
   }

   private void addPageObjectNum(int objectNumber)
   {
      this.pageObjectNums.add(objectNumber);
   }

   private void addContentObjectNum(int objectNumber)
   {
      this.contentObjectNums.add(objectNumber);
   }

   private Pair<Integer, Integer> getImageSize(int imageIndex)
   {
      ImageDescription imageDescription = (ImageDescription) this.imageFiles.get(imageIndex);

      if (imageDescription == null)
      {
         throw new NullPointerException("It should not be null for image description (" + imageIndex + ")");
      }
      else
      {
         if (imageDescription.width < 0 && imageDescription.height < 0)
         {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageDescription.getPath(), options);

            imageDescription.width = options.outWidth;
            imageDescription.height = options.outHeight;
         }

         return new Pair(imageDescription.width, imageDescription.height);
      }
   }

   private int getLastImageObjectNum()
   {
      return (Integer) this.imageObjectNums.get(this.imageObjectNums.size() - 1);
   }

   @Override
   public final void writeRotate(Page page) throws IOException
   {
      int rotation = page.getRotation();
      if (rotation != 0)
      {
         this.buffer.writeText("/Rotate ");
         this.buffer.writeNumber(rotation);
      }

   }

   @Override
   public final void writeMediaBox(Page page) throws IOException
   {
      Pair size = this.getImageSize(page.pageNumber - 1);
      this.buffer.writeText("/MediaBox ");
      this.buffer.writeText("[0 0 " + size.first + " " + size.second + "]\n");
   }

   @Override
   public final void writeCropBox(Page page) throws IOException
   {
      Pair size = this.getImageSize(page.pageNumber - 1);
      this.buffer.writeText("/CropBox ");
      this.buffer.writeText("[0 0 " + size.first + " " + size.second + "]\n");
   }

   @Override
   public final void writeStructParents(Page page) throws IOException
   {
      if (page.hasStructParents())
      {
         this.buffer.writeText("/StructParents ");
         this.buffer.writeNumber(page.attributes.structParents);
      }

   }

   @Override
   public final void writeTabs(Page page) throws IOException
   {
      if (page.attributes.tabs != null)
      {
         this.buffer.writeText("/Tabs");
         this.buffer.writeText(page.attributes.tabs);
      }

   }

   @Override
   public final void finishPage(Page page)
   {
      page.finish();
   }

   @Override
   public final void writeBoxColorInfo(Page page) throws IOException
   {
      if (page.getBoxColorInfo() != null)
      {
         this.buffer.writeText("/BoxColorInfo");
         this.buffer.writeText(page.getBoxColorInfo().toString());
      }

   }

   @Override
   public final void writeGroup(Page page) throws IOException
   {
      if (page.getGroup() != null)
      {
         this.buffer.writeText("/Group");
         this.buffer.writeText(page.getGroup().toString());
      }

   }

   @Override
   public final void writePieceInfo(Page page) throws IOException
   {
      if (page.getPieceInfo() != null)
      {
         this.buffer.writeText("/PieceInfo");
         this.buffer.writeText(page.getPieceInfo().toString());
      }

   }

   @Override
   public final void writeLastModified(Page page) throws IOException
   {
      if (page.getLastModified() != null)
      {
         this.buffer.writeText("/LastModified");
         this.buffer.writeText(page.getLastModified());
      }

   }

   @Override
   public final void writePageType() throws IOException
   {
      this.buffer.writeText("/Type /Page\n");
   }

   @Override
   public final void writePageHeader(Page page) throws IOException
   {
      PdfReference reference = page.reference;
      int objNum = reference.objNum;
      short genNum = reference.genNum;
      XRefEntryList xRefEntryList = this.xrefEntries;
      int baseOffset = (int) this.getBaseOffset();
      int offset = this.buffer.length() + baseOffset;
      xRefEntryList.add(new PdfQuad(2, objNum, genNum, offset));
      this.addPageObjectNum(objNum);
      this.buffer.writeNumber(objNum);
      this.buffer.writeByte(32);
      this.buffer.writeNumber(genNum);
      this.buffer.writeText(" obj\n");
      this.buffer.writeText("<<\n");
   }

   @Override
   public final void writePage(Page page, XRefEntryList list) throws IOException
   {
      Object contents = page.contents;
      if (contents != null && !(contents instanceof PdfReference) && contents instanceof PdfArray)
      {
         PdfArray contentsArray = (PdfArray) contents;
         int objNum = ((PdfReference) contentsArray.get(0)).objNum;
         short genNum = ((PdfReference) contentsArray.get(0)).genNum;
         Pair size = this.getImageSize(page.pageNumber - 1);
         String content = "" + size.first + " 0 0 " + size.second + "";
         int baseOffset = (int) this.getBaseOffset();
         int offset = this.buffer.length() + baseOffset;
         list.add(new PdfQuad(2, objNum, genNum, offset));
         this.addContentObjectNum(objNum);
         this.buffer.writeNumber(objNum);
         this.buffer.writeByte(32);
         this.buffer.writeNumber(genNum);
         this.buffer.writeText(" obj\n<< /Length ");
         this.buffer.writeNumber(content.length());
         this.buffer.writeText(" >>\n");
         this.buffer.writeText("stream\n");
         this.buffer.writeText(content);
         this.buffer.writeText("endstream\n");
         this.buffer.writeText("endobj\n");
      }

      super.writePage(page, list);
   }

   @Override
   public final void writeParent(Page page) throws IOException
   {
      this.buffer.writeText("/Parent ");
      this.buffer.writeText(page.attributes.parent.toString());
      this.buffer.writeText("\n");
   }

   @Override
   public final void writeContents(Page page) throws IOException
   {
      Object contents = page.contents;
      if (contents != null)
      {
         if (contents instanceof PdfReference)
         {
            this.buffer.writeText("/Contents ");
            this.buffer.writeText(((PdfReference) contents).toString());
            this.buffer.writeText("\n");
         }
         else if (contents instanceof PdfArray)
         {
            this.buffer.writeText("/Contents");
            this.buffer.writeText(((PdfArray) contents).toString());
            this.buffer.writeText("\n");
         }
      }

   }

   @Override
   public final void writeResources() throws IOException
   {
      this.buffer.writeText("/Resources << /XObject << /Im0  " + this.getLastImageObjectNum() + "");
   }

   @Override
   public final void writePageEnd() throws IOException
   {
      this.buffer.writeText(">>\n");
      this.buffer.writeText("endobj\n");
   }

   private void writePagesTree() throws SyntaxException, IOException
   {
      XRefEntryList xRefEntryList = this.xrefEntries;
      xRefEntryList.add(new PdfQuad(2, 1, 0, (int) this.getBaseOffset() + this.buffer.length()));
      Object catalog = this.getXRefTable().getCatalog();
      if (!(catalog instanceof PDFDict))
      {
         throw new SyntaxException("Catalog object is wrong type");
      }
      else
      {
         PDFDict pdfDict = (PDFDict) catalog;
         Object pagesObject = pdfDict.get("/Pages");
         PdfReference pagesReference = pagesObject instanceof PdfReference ? (PdfReference) pagesObject : null;
         if (pagesReference == null)
         {
            throw new SyntaxException("Pages object is not exist");
         }
         else
         {
            this.buffer.writeNumber(pagesReference.objNum);
            this.buffer.writeText(" ");
            this.buffer.writeNumber(pagesReference.genNum);
            this.buffer.writeText(" obj << /Kids [\n");

            int i;
            for (i = 0; i < this.pageObjectNums.size(); ++i)
            {
               this.buffer.writeNumber((Integer) this.pageObjectNums.get(i));
               this.buffer.writeText("");
            }

            this.buffer.writeText("] /Type /Pages /Count ");
            this.buffer.writeNumber(this.pageObjectNums.size());
            this.buffer.writeText(" >> endobj\n");
         }
      }
   }

   @Override
   public final void write(File file)
   {
      try
      {
         CrossReferenceTable xreftable = this.getXRefTable();

         try
         {
            this.outputStream = new FileOutputStream(file);
            this.buffer = new PdfByteBuffer(this);
            this.xrefEntries = new XRefEntryList(this, this.getSourceXRef().size);

            int imageIndex;
            XRefEntryList xrefEntryList;

            for (imageIndex = 0; imageIndex < this.imageFiles.size(); ++imageIndex)
            {
               xrefEntryList = this.xrefEntries;
               if (this.imageFiles.size() <= imageIndex)
               {
                  throw new IllegalStateException("index is " + imageIndex + " and should be < imageFiles.size()");
               }

               ImageDescription imageDescription = (ImageDescription) this.imageFiles.get(imageIndex);
               if (imageDescription == null)
               {
                  throw new NullPointerException("It should exist image file description for index " + imageIndex);
               }

               ImageDescription loadedDescription;
               try
               {
                  loadedDescription = this.loadImageInfo(imageDescription);
               }
               catch (Exception ex)
               {
                  throw ex;
               }

               Pair imageSize = new Pair(loadedDescription.width, loadedDescription.height);
               byte[] imageInByteArray;
               int imageLength;
               if (loadedDescription.mimeType != null && loadedDescription.mimeType.contains("png"))
               {
                  // PNG images are re-encoded as JPEG for the DCTDecode filter
                  try
                  {
                     FileInputStream inputStream = new FileInputStream(loadedDescription.getPath());
                     BufferedInputStream inputStream2 = new BufferedInputStream(inputStream);
                     Bitmap bitmap = BitmapFactory.decodeStream(inputStream2);
                     ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                     boolean isCompressed = bitmap.compress(Bitmap.CompressFormat.JPEG, this.jpegQuality, byteArrayOutputStream);
                     imageLength = 0;
                     if (isCompressed)
                     {
                        imageLength = byteArrayOutputStream.size();
                        imageInByteArray = byteArrayOutputStream.toByteArray();
                     }
                     else
                     {
                        imageInByteArray = null;
                     }
                  }
                  catch (Exception ex)
                  {
                     throw new IOException("Failed to read : " + loadedDescription.getPath());
                  }
               }
               else if (loadedDescription.mimeType == null || !loadedDescription.mimeType.contains("jpeg") && !loadedDescription.mimeType.contains("jpg"))
               {
                  throw new IllegalStateException("Invalid mime type : " + loadedDescription.mimeType + "(" + loadedDescription.getPath() + ")");
               }
               else
               {
                  File imageFile = new File(loadedDescription.directory, loadedDescription.fileName);
                  if (!imageFile.exists())
                  {
                     throw new FileNotFoundException("File not found : " + loadedDescription.getPath());
                  }

                  try
                  {
                     imageLength = (int) imageFile.length();
                     imageInByteArray = new byte[imageLength];
                     FileInputStream fileInputStream = new FileInputStream(imageFile);
                     fileInputStream.read(imageInByteArray);
                     fileInputStream.close();
                  }
                  catch (Exception ex)
                  {
                     throw new IOException("Failed to read : " + loadedDescription.getPath());
                  }
               }

               int objectNumber = this.getSourceXRef().size + xrefEntryList.numNewObjects;
               xrefEntryList.add(new PdfQuad(2, objectNumber, 0, (int) this.getBaseOffset() + this.buffer.length()));
               this.imageObjectNums.add(objectNumber);
               this.buffer.writeNumber(objectNumber);
               this.buffer.writeByte(32);
               this.buffer.writeNumber(0);
               this.buffer.writeText(" obj\n<<");
               this.buffer.writeText("/Type /XObject /Subtype /Image /Filter /DCTDecode /ColorSpace /DeviceRGB /BitsPerComponent 8 ");
               this.buffer.writeText("/Width ");
               this.buffer.writeNumber((Integer) imageSize.first);
               this.buffer.writeText("/Height ");
               this.buffer.writeNumber((Integer) imageSize.second);
               this.buffer.writeText("/Length ");
               this.buffer.writeNumber(imageLength);
               this.buffer.writeText(" >>\n");
               this.buffer.writeText("stream\n");
               this.buffer.writeBytes(imageInByteArray);
               this.buffer.writeText("\nendstream\n");
               this.buffer.writeText("endobj\n");
               this.flushBuffer(file, false);
               if (this.getPageCount() >= imageIndex + 1)
               {
                  this.pageObject = this.getPage(imageIndex + 1);
                  this.writePage(this.pageObject, this.xrefEntries);
                  this.flushBuffer(file, false);
               }
               else
               {
                  // No source page left: write a content stream and a page for this image
                  xrefEntryList = this.xrefEntries;
                  objectNumber = this.getSourceXRef().size + xrefEntryList.numNewObjects;
                  this.addContentObjectNum(objectNumber);
                  xrefEntryList.add(new PdfQuad(2, objectNumber, 0, (int) this.getBaseOffset() + this.buffer.length()));
                  imageSize = this.getImageSize(imageIndex);
                  String content = "";
                  content = content + imageSize.first + " 0 0 " + imageSize.second + "" + imageIndex + "";
                  this.buffer.writeNumber(objectNumber);
                  this.buffer.writeByte(32);
                  this.buffer.writeNumber(0);
                  this.buffer.writeText(" obj\n<< /Length ");
                  this.buffer.writeNumber(content.length());
                  this.buffer.writeText(" >>\n");
                  this.buffer.writeText("stream\n");
                  this.buffer.writeText(content);
                  this.buffer.writeText("endstream\n");
                  this.buffer.writeText("endobj\n");
                  xrefEntryList = this.xrefEntries;
                  objectNumber = this.getSourceXRef().size + xrefEntryList.numNewObjects;
                  this.addPageObjectNum(objectNumber);
                  xrefEntryList.add(new PdfQuad(2, objectNumber, 0, (int) this.getBaseOffset() + this.buffer.length()));
                  Pair pageSize = this.getImageSize(imageIndex);
                  this.buffer.writeNumber(objectNumber);
                  this.buffer.writeByte(32);
                  this.buffer.writeNumber(0);
                  this.buffer.writeText(" obj\n");
                  this.buffer.writeText("<<\n");
                  this.buffer.writeText("/Type /Page");
                  this.buffer.writeText("/Parent ");
                  this.buffer.writeText(this.pageObject.attributes.parent.toString());
                  this.buffer.writeText("\n/Contents ");
                  this.buffer.writeNumber((Integer) this.contentObjectNums.get(this.contentObjectNums.size() - 1));
                  this.buffer.writeText("");
                  this.buffer.writeText("/MediaBox ");
                  this.buffer.writeText("[0 0 " + pageSize.first + " " + pageSize.second + "]\n");
                  this.buffer.writeText("/CropBox ");
                  this.buffer.writeText("[0 0 " + pageSize.first + " " + pageSize.second + "]\n");
                  this.buffer.writeText("/Resources << /XObject << /Im" + imageIndex + "  " + this.getLastImageObjectNum() + "");
                  this.buffer.writeText(">>\n");
                  this.buffer.writeText("endobj\n");
                  this.flushBuffer(file, false);
               }

            }

            xrefEntryList = this.xrefEntries;
            this.writePagesTree();

            PdfReference infoReference = null;
            Object infoObject = xreftable.getInfo();

            if (infoObject instanceof PdfReference)
            {
               infoReference = (PdfReference) infoObject;
               this.writeInfo(infoReference, xrefEntryList);
            }

            this.writePendingObjects(xrefEntryList);
            int baseOffset = (int) this.getBaseOffset();
            if (this.getXRefTable().isXrefStream())
            {
               int xrefSectionOffset = baseOffset + this.buffer.length();
               this.writeXRefSection(xreftable, infoReference, xrefSectionOffset, xrefEntryList);
               this.startXrefOffset = baseOffset + this.buffer.length();
               this.writeXRefWithTrailer(xreftable, infoReference, xrefEntryList);
               this.writeStartXref(this.startXrefOffset);
               int trailerOffset = this.buffer.length();
               this.writeHybridTrailer(xreftable, infoReference, xrefSectionOffset, this.startXrefOffset);
               this.startXrefOffset = baseOffset + trailerOffset;
            }
            else if (this.getXRefTable().isXrefTable())
            {
               this.startXrefOffset = baseOffset + this.buffer.length();
               this.writeXRefSection(xreftable, infoReference, this.startXrefOffset, xrefEntryList);
            }
            else
            {
               this.startXrefOffset = baseOffset + this.buffer.length();
               this.writeXRefWithTrailer(xreftable, infoReference, xrefEntryList);
            }

            this.writeStartXref(this.startXrefOffset);
            this.flushBuffer(file, true);
         }
         catch (Throwable exx)
         {
            if (this.outputStream != null)
            {
               try
               {
                  this.outputStream.close();
                  this.outputStream = null;
               }
               catch (Throwable ex2)
               {
                  ;
               }
            }

            file.delete();
            throw exx;
         }

         if (this.outputStream != null)
         {
            try
            {
               this.outputStream.close();
               this.outputStream = null;
            }
            catch (Throwable ex3)
            {
               ;
            }
         }
      }
      catch (Throwable ex)
      {
         throw rethrow(ex);
      }
   }

   private void flushBuffer(File file, boolean flashAndClose) throws IOException
   {
      if (this.buffer != null)
      {
         if (this.outputStream == null)
         {
            return;
         }

         this.streamOffset = this.buffer.length();
         PdfByteBuffer oldBuffer = this.buffer;
         FileOutputStream outputStream = this.outputStream;
         oldBuffer.out.flush();
         oldBuffer.out.close();
         oldBuffer.bytes.flush();
         oldBuffer.bytes.close();
         outputStream.write(oldBuffer.bytes.toByteArray());
         outputStream.flush();
         outputStream.getFD().sync();
         this.buffer = null;

         try
         {
            this.outputStream.close();
            this.outputStream = null;
         }
         catch (Throwable e)
         {
            ;
         }

         if (!flashAndClose)
         {
            this.outputStream = new FileOutputStream(file, true);
            this.buffer = new PdfByteBuffer(this, this.streamOffset);
         }
      }

   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
