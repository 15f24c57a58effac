/*
 * Mutable integer rectangle stored as four edges, with width and height taken as edge differences,
 * equality on all four edges, and a Rect string form.
 */
package com.tf.common.imageutil.metafile.data;

public final class IntRect {
   public int left;
   public int top;
   public int right;
   public int bottom;

   public final String toString() {
      return "Rect(" + this.left + ", " + this.top + " - " + this.right + ", " + this.bottom + ")";
   }

   public IntRect() {
   }

   public IntRect(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public final int width() {
      return this.right - this.left;
   }

   public final int height() {
      return this.bottom - this.top;
   }

   public final boolean equals(Object object) {
      IntRect rect = (IntRect)object;
      if (rect != null && this.left == rect.left && this.top == rect.top && this.right == rect.right && this.bottom == rect.bottom) {
         return true;
      } else {
         return false;
      }
   }

   public final int hashCode() {
      int result = 1;
      // Folds bottom, left, right, top in that order with multiplier 31 from 1; left 1, top 2,
      // right 3, bottom 4 give 35, 1086, 33669 and finally 1043741.
      result = 31 * result + this.bottom;
      result = 31 * result + this.left;
      result = 31 * result + this.right;
      result = 31 * result + this.top;
      return result;
   }
}
