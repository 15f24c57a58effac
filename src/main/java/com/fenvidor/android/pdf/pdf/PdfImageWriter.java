/*
 * Writes a PDF in which each entry of imageFiles becomes a JPEG image XObject followed by a page
 * that draws it. For each image, write copies JPEG bytes or re-encodes a PNG and writes the image
 * object. It then either hands the matching source page to writePage, whose page hooks are
 * overridden here, or builds a new content stream and page itself. Object numbers gathered in
 * three vectors feed the resources entry and the Pages tree, before info, pending objects,
 * cross-reference data and startxref. Bytes collect in a PdfByteBuffer that flushBuffer empties
 * into the file after each step.
 */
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
   /**
    * The current file stream; flushBuffer closes it after each flush and opens a new one in append
    * mode, and it is null once the final flush or an error has closed it.
    */
   private FileOutputStream outputStream;
   /**
    * writer.position() taken at the last flush and passed to the replacement PdfByteBuffer;
    * offsets are later built from writer.position(), so they rely on the new buffer carrying this
    * value on.
    */
   private int streamOffset;
   /**
    * JPEG quality from 0 to 100, used only when a PNG is re-encoded; JPEG files are copied without
    * change.
    */
   public int jpegQuality;
   /**
    * Images in page order: entry i is drawn on page i + 1, and getImageSize looks up a page's size
    * here by page number minus one.
    */
   public Vector<ImageDescription> imageFiles;
   /**
    * Object numbers of the image XObjects in write order; only the last one is read, so each page
    * points at the image written just before it.
    */
   private Vector<Integer> imageObjectNums;
   /**
    * Object numbers of the content streams written so far; the new-page branch of write reads the
    * last entry for /Contents.
    */
   private Vector<Integer> contentObjectNums;
   /**
    * Object numbers of every page written, reused source pages and new ones alike, in the order
    * they become /Kids of the Pages tree.
    */
   private Vector<Integer> pageObjectNums;
   /**
    * The source page written most recently; a new page takes its /Parent from it, so that branch
    * depends on an earlier image having had a source page.
    */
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

   /**
    * Any exception from the file check, such as a SecurityException, is reported as a missing
    * file.
    */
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

   /**
    * Checks that the file exists and, on first use, fills in MIME type and size from a bounds-only
    * decode, returning the same object; failures, checked ones included, leave through rethrow.
    * The decode runs only while both width and height are negative, so a description whose size
    * was set beforehand keeps whatever mimeType it already had.
    */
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
            // Only the header is read and no pixels are allocated; if Android cannot decode the
            // file, outMimeType comes back null and write later rejects the image.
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

   /**
    * Returns width and height of the image at imageIndex, decoding bounds lazily like
    * loadImageInfo but without setting mimeType; an index outside imageFiles throws from
    * Vector.get.
    */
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
         this.writer.writeString("/Rotate ");
         this.writer.writeInt(rotation);
      }

   }

   @Override
   public final void writeMediaBox(Page page) throws IOException
   {
      // The box equals the image's pixel size, one pixel per unit: page 1 with an 800 by 600 image
      // gives [0 0 800 600].
      Pair size = this.getImageSize(page.pageNumber - 1);
      this.writer.writeString("/MediaBox ");
      this.writer.writeString("[0 0 " + size.first + " " + size.second + "]\n");
   }

   @Override
   public final void writeCropBox(Page page) throws IOException
   {
      Pair size = this.getImageSize(page.pageNumber - 1);
      this.writer.writeString("/CropBox ");
      this.writer.writeString("[0 0 " + size.first + " " + size.second + "]\n");
   }

   @Override
   public final void writeStructParents(Page page) throws IOException
   {
      if (page.hasStructParents())
      {
         this.writer.writeString("/StructParents ");
         this.writer.writeInt(page.attributes.structParents);
      }

   }

   @Override
   public final void writeTabs(Page page) throws IOException
   {
      if (page.attributes.tabs != null)
      {
         this.writer.writeString("/Tabs");
         this.writer.writeString(page.attributes.tabs);
      }

   }

   @Override
   public final void finishPage(Page page)
   {
      page.getMetadata();
   }

   @Override
   public final void writeBoxColorInfo(Page page) throws IOException
   {
      if (page.getBoxColorInfo() != null)
      {
         this.writer.writeString("/BoxColorInfo");
         this.writer.writeString(page.getBoxColorInfo().toString());
      }

   }

   @Override
   public final void writeGroup(Page page) throws IOException
   {
      if (page.getGroup() != null)
      {
         this.writer.writeString("/Group");
         this.writer.writeString(page.getGroup().toString());
      }

   }

   @Override
   public final void writePieceInfo(Page page) throws IOException
   {
      if (page.getPieceInfo() != null)
      {
         this.writer.writeString("/PieceInfo");
         this.writer.writeString(page.getPieceInfo().toString());
      }

   }

   @Override
   public final void writeLastModified(Page page) throws IOException
   {
      if (page.getLastModified() != null)
      {
         this.writer.writeString("/LastModified");
         this.writer.writeString(page.getLastModified());
      }

   }

   @Override
   public final void writePageType() throws IOException
   {
      this.writer.writeString("/Type /Page\n");
   }

   /**
    * Registers the page's object number in the cross-reference list at the absolute offset where
    * "n g obj" is about to be written, and records it for the Pages tree. The offset is
    * holder.length() plus the writer position, so it must be taken before any header byte goes
    * out.
    */
   @Override
   public final void writePageHeader(Page page) throws IOException
   {
      PdfReference reference = page.pageRef;
      int objNum = reference.objNum;
      short genNum = reference.genNum;
      XRefEntryList xRefEntryList = this.entries;
      int baseOffset = (int) this.holder.length();
      int offset = this.writer.position() + baseOffset;
      xRefEntryList.addEntry(new PdfQuad(2, objNum, genNum, offset));
      this.addPageObjectNum(objNum);
      this.writer.writeInt(objNum);
      this.writer.writeByte(32);
      this.writer.writeInt(genNum);
      this.writer.writeString(" obj\n");
      this.writer.writeString("<<\n");
   }

   /**
    * When contents are an array, the object named by its first element is rewritten as a content
    * stream holding the image size, e.g. "800 0 0 600" with /Length 11 for an 800 by 600 image;
    * other array entries are left alone. super.writePage runs in every case.
    */
   @Override
   public final void writePage(Page page, XRefEntryList list) throws IOException
   {
      Object contents = page.contents;
      if (contents != null && !(contents instanceof PdfReference) && contents instanceof PdfArray)
      {
         PdfArray contentsArray = (PdfArray) contents;
         // The first array element must be a PdfReference, or the cast throws ClassCastException.
         int objNum = ((PdfReference) contentsArray.getRaw(0)).objNum;
         short genNum = ((PdfReference) contentsArray.getRaw(0)).genNum;
         Pair size = this.getImageSize(page.pageNumber - 1);
         String content = "" + size.first + " 0 0 " + size.second + "";
         int baseOffset = (int) this.holder.length();
         int offset = this.writer.position() + baseOffset;
         list.addEntry(new PdfQuad(2, objNum, genNum, offset));
         this.addContentObjectNum(objNum);
         this.writer.writeInt(objNum);
         this.writer.writeByte(32);
         this.writer.writeInt(genNum);
         this.writer.writeString(" obj\n<< /Length ");
         this.writer.writeInt(content.length());
         this.writer.writeString(" >>\n");
         this.writer.writeString("stream\n");
         this.writer.writeString(content);
         this.writer.writeString("endstream\n");
         this.writer.writeString("endobj\n");
      }

      super.writePage(page, list);
   }

   @Override
   public final void writeParent(Page page) throws IOException
   {
      this.writer.writeString("/Parent ");
      this.writer.writeString(page.attributes.parentRef.toString());
      this.writer.writeString("\n");
   }

   /**
    * A single reference or an array is written in its toString form; any other or null contents
    * leave /Contents out.
    */
   @Override
   public final void writeContents(Page page) throws IOException
   {
      Object contents = page.contents;
      if (contents != null)
      {
         if (contents instanceof PdfReference)
         {
            this.writer.writeString("/Contents ");
            this.writer.writeString(((PdfReference) contents).toString());
            this.writer.writeString("\n");
         }
         else if (contents instanceof PdfArray)
         {
            this.writer.writeString("/Contents");
            this.writer.writeString(((PdfArray) contents).toString());
            this.writer.writeString("\n");
         }
      }

   }

   /**
    * Names the image /Im0 on every page and points it at the most recently written image object,
    * generation 0; with last image object 57 this writes /Im0 57 0 R.
    */
   @Override
   public final void writeResources() throws IOException
   {
      this.writer.writeString("/Resources << /XObject << /Im0 " + this.getLastImageObjectNum() + " 0 R >> >>\n");
   }

   @Override
   public final void writePageEnd() throws IOException
   {
      this.writer.writeString(">>\n");
      this.writer.writeString("endobj\n");
   }

   /**
    * Writes the Pages object under the catalog's /Pages number and generation, each collected page
    * as a generation-0 kid: pages 12, 15, 18 give /Kids [12 0 R 15 0 R 18 0 R] /Count 3. Throws
    * SyntaxException when the root is not a dictionary or /Pages is not an indirect reference.
    */
   private void writePagesTree() throws SyntaxException, IOException
   {
      XRefEntryList xRefEntryList = this.entries;
      xRefEntryList.addEntry(new PdfQuad(2, 1, 0, (int) this.holder.length() + this.writer.position()));
      Object catalog = this.holder.xref.getRoot();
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
            this.writer.writeInt(pagesReference.objNum);
            this.writer.writeString(" ");
            this.writer.writeInt(pagesReference.genNum);
            this.writer.writeString(" obj << /Kids [\n");

            int i;
            for (i = 0; i < this.pageObjectNums.size(); ++i)
            {
               this.writer.writeInt((Integer) this.pageObjectNums.get(i));
               this.writer.writeString(" 0 R\n");
            }

            this.writer.writeString("] /Type /Pages /Count ");
            this.writer.writeInt(this.pageObjectNums.size());
            this.writer.writeString(" >> endobj\n");
         }
      }
   }

   /**
    * Writes the whole output to file, rethrowing any failure unchecked after closing the stream
    * and deleting the partial file. Images and pages come first so the page numbers are known when
    * the Pages tree is written, then info, pending objects, cross-reference data and startxref.
    */
   public final void write(File file)
   {
      try
      {
         CrossReferenceTable xreftable = this.holder.xref;

         try
         {
            this.outputStream = new FileOutputStream(file);
            this.writer = new PdfByteBuffer(this);
            // Sized from the source table's count, the same base that new object numbers are
            // counted from below.
            this.entries = new XRefEntryList(this, this.holder.xref.xrefEntries.count);

            int imageIndex;
            XRefEntryList xrefEntryList;

            for (imageIndex = 0; imageIndex < this.imageFiles.size(); ++imageIndex)
            {
               xrefEntryList = this.entries;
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
               // The whole Bitmap is decoded and compressed into memory at jpegQuality; if
               // compress reports failure the bytes stay null and the length 0. Any exception, a
               // null Bitmap included, becomes an IOException naming the path.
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

               // The next free object number is the source table's entry count plus the new
               // objects registered so far; the offset is taken before the header so the entry
               // points at "n 0 obj".
               int objectNumber = this.holder.xref.xrefEntries.count + xrefEntryList.numNewObjects;
               xrefEntryList.addEntry(new PdfQuad(2, objectNumber, 0, (int) this.holder.length() + this.writer.position()));
               this.imageObjectNums.add(objectNumber);
               this.writer.writeInt(objectNumber);
               this.writer.writeByte(32);
               this.writer.writeInt(0);
               this.writer.writeString(" obj\n<<");
               // The dictionary always declares DeviceRGB with 8 bits per component, whatever the
               // file holds; /Length is the exact byte count of the JPEG data.
               this.writer.writeString("/Type /XObject /Subtype /Image /Filter /DCTDecode /ColorSpace /DeviceRGB /BitsPerComponent 8 ");
               this.writer.writeString("/Width ");
               this.writer.writeInt((Integer) imageSize.first);
               this.writer.writeString("/Height ");
               this.writer.writeInt((Integer) imageSize.second);
               this.writer.writeString("/Length ");
               this.writer.writeInt(imageLength);
               this.writer.writeString(" >>\n");
               this.writer.writeString("stream\n");
               this.writer.writeBytes(imageInByteArray);
               this.writer.writeString("\nendstream\n");
               this.writer.writeString("endobj\n");
               // Flushing here moves the image bytes into the file before the page is built, so
               // only one image's data is buffered at a time.
               this.flushBuffer(file, false);
               // Image i pairs with source page i + 1 while such a page exists; with 3 source
               // pages and 5 images, images 0 to 2 reuse pages 1 to 3 and images 3 and 4 get new
               // pages.
               if (this.holder.catalog.pages.size() >= imageIndex + 1)
               {
                  this.pageObject = this.holder.catalog.getPage(imageIndex + 1);
                  this.writePage(this.pageObject, this.entries);
                  this.flushBuffer(file, false);
               }
               else
               {
                  // No source page left: write a content stream and a page for this image
                  xrefEntryList = this.entries;
                  // The content stream and then the page each take the next free object number and
                  // are listed in contentObjectNums and pageObjectNums, so the page can name its
                  // contents and the Pages tree can list it.
                  objectNumber = this.holder.xref.xrefEntries.count + xrefEntryList.numNewObjects;
                  this.addContentObjectNum(objectNumber);
                  xrefEntryList.addEntry(new PdfQuad(2, objectNumber, 0, (int) this.holder.length() + this.writer.position()));
                  imageSize = this.getImageSize(imageIndex);
                  String content = "";
                  content = content + imageSize.first + " 0 0 " + imageSize.second + "" + imageIndex + "";
                  this.writer.writeInt(objectNumber);
                  this.writer.writeByte(32);
                  this.writer.writeInt(0);
                  this.writer.writeString(" obj\n<< /Length ");
                  this.writer.writeInt(content.length());
                  this.writer.writeString(" >>\n");
                  this.writer.writeString("stream\n");
                  this.writer.writeString(content);
                  this.writer.writeString("endstream\n");
                  this.writer.writeString("endobj\n");
                  xrefEntryList = this.entries;
                  objectNumber = this.holder.xref.xrefEntries.count + xrefEntryList.numNewObjects;
                  this.addPageObjectNum(objectNumber);
                  xrefEntryList.addEntry(new PdfQuad(2, objectNumber, 0, (int) this.holder.length() + this.writer.position()));
                  Pair pageSize = this.getImageSize(imageIndex);
                  this.writer.writeInt(objectNumber);
                  this.writer.writeByte(32);
                  this.writer.writeInt(0);
                  this.writer.writeString(" obj\n");
                  this.writer.writeString("<<\n");
                  this.writer.writeString("/Type /Page");
                  this.writer.writeString("/Parent ");
                  this.writer.writeString(this.pageObject.attributes.parentRef.toString());
                  this.writer.writeString("\n/Contents ");
                  this.writer.writeInt((Integer) this.contentObjectNums.get(this.contentObjectNums.size() - 1));
                  this.writer.writeString("");
                  this.writer.writeString("/MediaBox ");
                  this.writer.writeString("[0 0 " + pageSize.first + " " + pageSize.second + "]\n");
                  this.writer.writeString("/CropBox ");
                  this.writer.writeString("[0 0 " + pageSize.first + " " + pageSize.second + "]\n");
                  this.writer.writeString("/Resources << /XObject << /Im" + imageIndex + "  " + this.getLastImageObjectNum() + "");
                  this.writer.writeString(">>\n");
                  this.writer.writeString("endobj\n");
                  this.flushBuffer(file, false);
               }

            }

            xrefEntryList = this.entries;
            // Runs only after the loop, when pageObjectNums holds every page.
            this.writePagesTree();

            PdfReference infoReference = null;
            Object infoObject = xreftable.getInfo();

            // Info is written only when the trailer's Info entry is an indirect reference;
            // otherwise infoReference stays null for the cross-reference writers.
            if (infoObject instanceof PdfReference)
            {
               infoReference = (PdfReference) infoObject;
               this.writeInfo(infoReference, xrefEntryList);
            }

            this.writePendingObjects(xrefEntryList);
            int baseOffset = (int) this.holder.length();
            // For an xref-stream source: a stream at xrefSectionOffset, a table at xrefOffset with
            // its own startxref, and a hybrid trailer pointing at both, whose start becomes
            // xrefOffset. When isXrefTable holds, writeXRefStream alone; otherwise writeXRefTable
            // alone.
            if (this.holder.xref.isXrefStream())
            {
               int xrefSectionOffset = baseOffset + this.writer.position();
               this.writeXRefStream(xreftable, infoReference, xrefSectionOffset, xrefEntryList);
               this.xrefOffset = baseOffset + this.writer.position();
               this.writeXRefTable(xreftable, infoReference, xrefEntryList);
               this.writeStartXref(this.xrefOffset);
               int trailerOffset = this.writer.position();
               this.writeHybridTrailer(xreftable, infoReference, xrefSectionOffset, this.xrefOffset);
               this.xrefOffset = baseOffset + trailerOffset;
            }
            else if (this.holder.xref.isXrefTable())
            {
               this.xrefOffset = baseOffset + this.writer.position();
               this.writeXRefStream(xreftable, infoReference, this.xrefOffset, xrefEntryList);
            }
            else
            {
               this.xrefOffset = baseOffset + this.writer.position();
               this.writeXRefTable(xreftable, infoReference, xrefEntryList);
            }

            this.writeStartXref(this.xrefOffset);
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
         // Re-throws the original throwable unchanged, checked or not, so write declares no
         // exceptions.
         throw rethrow(ex);
      }
   }

   /**
    * Moves everything buffered since the last flush to the file: out is flushed and closed before
    * bytes is read, then the bytes are written, synced to disk and the file closed. Unless
    * flashAndClose is true, the file is reopened in append mode and a new PdfByteBuffer gets the
    * position reached so far. Does nothing while writer or outputStream is null.
    */
   private void flushBuffer(File file, boolean flashAndClose) throws IOException
   {
      if (this.writer != null)
      {
         if (this.outputStream == null)
         {
            return;
         }

         this.streamOffset = this.writer.position();
         PdfByteBuffer oldBuffer = this.writer;
         FileOutputStream outputStream = this.outputStream;
         oldBuffer.out.flush();
         oldBuffer.out.close();
         oldBuffer.bytes.flush();
         oldBuffer.bytes.close();
         outputStream.write(oldBuffer.bytes.toByteArray());
         outputStream.flush();
         outputStream.getFD().sync();
         this.writer = null;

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
            this.writer = new PdfByteBuffer(this, this.streamOffset);
         }
      }

   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      // The cast to T is erased, so nothing is checked at run time; the RuntimeException return
      // type lets callers write throw rethrow(ex) as a path that ends.
      throw (T) thrown;
   }
}
