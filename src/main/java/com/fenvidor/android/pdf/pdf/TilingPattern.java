/*
 * Holds a tiling pattern's values: a mode, flags, four rectangle values, an origin, a dictionary,
 * six matrix values and a clip path stream. The full constructor copies both arrays into the
 * pattern's own arrays. clone copies the base Pattern state through copyTo, gives the copy fresh
 * arrays and shares the dictionary and clip path.
 */
package com.fenvidor.android.pdf.pdf;

final class TilingPattern extends Pattern
{
   int mode;
   private int flags;
   float[] rectValues = new float[4];
   float originX;
   float originY;
   PDFDict dict;
   float[] matrixValues = new float[6];
   PdfStream clipPath;

   public TilingPattern()
   {
   }

   public TilingPattern(int mode, int flags, float[] rectValues, float originX, float originY, PDFDict dict, float[] matrixValues, PdfStream clipPath)
   {
      super(1);
      this.mode = mode;
      this.flags = flags;

      // Only the first four entries are copied into the pattern's own array; a shorter argument
      // throws ArrayIndexOutOfBoundsException.
      for (int i = 0; i < 4; ++i)
      {
         this.rectValues[i] = rectValues[i];
      }

      this.originX = originX;
      this.originY = originY;
      this.dict = dict;

      for (int i = 0; i < 6; ++i)
      {
         this.matrixValues[i] = matrixValues[i];
      }

      this.clipPath = clipPath;
   }

   @Override
   public final Object clone()
   {
      TilingPattern copy = new TilingPattern();
      copyTo((Pattern) copy);
      copy.mode = this.mode;
      copy.flags = this.flags;
      // Cloned arrays let the copy change them independently, while dict and clipPath below remain
      // shared objects.
      copy.rectValues = (float[]) this.rectValues.clone();
      copy.originX = this.originX;
      copy.originY = this.originY;
      copy.dict = this.dict;
      copy.matrixValues = (float[]) this.matrixValues.clone();
      copy.clipPath = this.clipPath;
      return copy;
   }
}
