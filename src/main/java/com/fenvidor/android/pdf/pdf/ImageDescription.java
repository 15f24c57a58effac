/*
 * Names an image file by directory and file name and caches its MIME type and pixel size, which
 * stay null and -1 until a decode fills them in.
 */
package com.fenvidor.android.pdf.pdf;

public final class ImageDescription
{
   final PdfImageWriter owner;

   String mimeType;
   int width;
   int height;

   String directory;
   String fileName;

   public ImageDescription(PdfImageWriter writer, String directory, String fileName)
   {
      this.owner = writer;
      this.width = -1;
      this.height = -1;
      this.directory = directory;
      this.fileName = fileName;
   }

   public final String getPath()
   {
      return this.directory + "/" + this.fileName;
   }
}
