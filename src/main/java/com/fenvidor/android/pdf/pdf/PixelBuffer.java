/*
 * Keeps a value byte and a mark byte for each index in two arrays of equal size, all zero at
 * first; copy and copyFrom move both arrays together.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Arrays;

public final class PixelBuffer
{
   int size;
   byte[] data;
   byte[] marks;

   public final PixelBuffer copy()
   {
      PixelBuffer pixelBuffer = new PixelBuffer(this.size);
      System.arraycopy(this.data, 0, pixelBuffer.data, 0, this.size);
      System.arraycopy(this.marks, 0, pixelBuffer.marks, 0, this.size);
      return pixelBuffer;
   }

   public final void setEntry(int index, int value, int mark)
   {
      
      // Only the low 8 bits are kept, so a value of 300 is stored as 44.
      this.data[index] = (byte) value;
      this.marks[index] = (byte) mark;
      
   }

   /**
    * source must hold at least size entries, or arraycopy throws.
    */
   public final void copyFrom(PixelBuffer source)
   {
      System.arraycopy(source.data, 0, this.data, 0, this.size);
      System.arraycopy(source.marks, 0, this.marks, 0, this.size);
   }

   public PixelBuffer(int size)
   {
      this.size = size;
      this.data = new byte[size];
      this.marks = new byte[size];
      this.clear();
   }

   public final void clear()
   {
      Arrays.fill(this.data, (byte) 0);
      Arrays.fill(this.marks, (byte) 0);
   }
}
