/*
 * Mutable float rectangle stored as four edges, with size taken from edge differences, in-place
 * translation, equality on all four edges and a readable string. It can be built empty, from four
 * edges, or copied from an IntRect or another FloatRect.
 */
package com.tf.common.imageutil.metafile.data;

public final class FloatRect {
   public float left;
   public float top;
   public float right;
   public float bottom;

   public final float width() {
      // No ordering of edges is enforced, so a right edge left of the left edge yields a negative
      // width.
      return this.right - this.left;
   }

   public FloatRect() {
   }

   public FloatRect(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * Example: Rect(0, 0, 10, 5) offset by (2, 3) becomes Rect(2, 3, 12, 8); width and height stay
    * 10 and 5.
    */
   public final void offset(float dx, float dy) {
      this.left += dx;
      this.top += dy;
      this.right += dx;
      this.bottom += dy;
   }

   public FloatRect(IntRect r) {
      // Each int edge widens to float; magnitudes above 2^24 may be rounded.
      this.left = r.left;
      this.top = r.top;
      this.right = r.right;
      this.bottom = r.bottom;
   }

   public FloatRect(FloatRect r) {
      this.left = r.left;
      this.top = r.top;
      this.right = r.right;
      this.bottom = r.bottom;
   }

   public final float height() {
      return this.bottom - this.top;
   }

   public final boolean equals(Object object) {
      FloatRect rect = object instanceof FloatRect ? (FloatRect)object : null;
      if (rect != null && this.left == rect.left && this.top == rect.top && this.right == rect.right && this.bottom == rect.bottom) {
         return true;
      } else {
         return false;
      }
   }

   public final int hashCode() {
      int result = 1;
      result = 31 * result + Float.floatToIntBits(this.bottom);
      result = 31 * result + Float.floatToIntBits(this.left);
      result = 31 * result + Float.floatToIntBits(this.right);
      result = 31 * result + Float.floatToIntBits(this.top);
      return result;
   }

   public final String toString() {
      return "Rect(" + this.left + ", " + this.top + " - " + this.right + ", " + this.bottom + ")";
   }
}
