/*
 * Reads a fixed block from the stream: two signed ints, an unsigned int, a color, another unsigned
 * int, a count, and then that many unsigned ints stored as floats.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

import java.io.EOFException;

public final class PolyData {
   public int startX;
   public int startY;
   public int endX;
   public int endY;
   public ArgbColor color;
   private int valueCount;
   public float[] values;

   public PolyData(EmfInputStream eis) throws EOFException {
      this.startX = eis.readInt();
      this.startY = eis.readInt();
      this.endX = (int)eis.readUnsignedInt();
      this.color = eis.readColorRef();
      this.endY = (int)eis.readUnsignedInt();
      this.valueCount = eis.readInt();
      // With a zero count one int is still consumed and values stays null.
      if (this.valueCount == 0) {
         eis.readInt();
      } else {
         this.values = new float[this.valueCount];

         for(int i = 0; i < this.valueCount; ++i) {
            this.values[i] = eis.readUnsignedInt();
         }
      }

   }
}
