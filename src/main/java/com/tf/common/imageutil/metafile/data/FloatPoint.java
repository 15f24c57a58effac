/*
 * Mutable float x/y point with value equality, a hash built from both coordinates' bit patterns,
 * and a Point(x, y) string.
 */
package com.tf.common.imageutil.metafile.data;

public final class FloatPoint {
   public float x;
   public float y;

   public FloatPoint() {
   }

   public FloatPoint(float x, float y) {
      this.x = x;
      this.y = y;
   }

   public final boolean equals(Object object) {
      if (object instanceof FloatPoint) {
         FloatPoint point = (FloatPoint)object;
         if (this.x == point.x && this.y == point.y) {
            return true;
         }
      }

      return false;
   }

   public final int hashCode() {
      int result = 1;
      // Starts at 1 and folds in each coordinate's raw bits with multiplier 31; x = y = 0 gives 31
      // * 31 = 961.
      result = 31 * result + Float.floatToIntBits(this.x);
      result = 31 * result + Float.floatToIntBits(this.y);
      return result;
   }

   public final String toString() {
      return "Point(" + this.x + ", " + this.y + ")";
   }
}
