/*
 * Reads region data: four ints, then a bounding rectangle, then count rectangles. The rectangles
 * are read only when mode is 1.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

public final class RegionData {
   int type;
   int mode;
   int count;
   int size;
   public IntRect bounds;
   public IntRect[] rects;

   public RegionData(EmfInputStream eis) {
      this.type = eis.readInt();
      this.mode = eis.readInt();
      this.count = eis.readInt();
      this.size = eis.readInt();
      this.bounds = eis.readRect();
      // The array always gets count slots, but with any mode other than 1 every slot stays null; a
      // negative count throws NegativeArraySizeException.
      this.rects = new IntRect[this.count];
      if (this.mode == 1) {
         for(int i = 0; i < this.count; ++i) {
            this.rects[i] = eis.readRect();
         }
      }

   }
}
