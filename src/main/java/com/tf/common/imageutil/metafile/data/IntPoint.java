/*
 * Mutable integer x/y point with value equality, a hash of both coordinates and a Point(x, y)
 * string.
 */
package com.tf.common.imageutil.metafile.data;

public final class IntPoint {
   public int x;
   public int y;

   public final String toString() {
      return "Point(" + this.x + ", " + this.y + ")";
   }

   public IntPoint() {
   }

   public IntPoint(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final boolean equals(Object object) {
      if (object instanceof IntPoint) {
         IntPoint point = (IntPoint)object;
         if (this.x == point.x && this.y == point.y) {
            return true;
         }
      }

      return false;
   }

   public final int hashCode() {
      int result = 1;
      // Each int is widened to float before its bits are taken, so x = y = 0 gives 961, the same
      // hash a FloatPoint at the origin yields.
      result = 31 * result + Float.floatToIntBits(this.x);
      result = 31 * result + Float.floatToIntBits(this.y);
      return result;
   }
}
