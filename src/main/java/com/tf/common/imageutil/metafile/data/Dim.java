/*
 * Integer width and height pair with value equality on both fields, a hash that mixes them, and a
 * readable string form that includes the runtime class name.
 */
package com.tf.common.imageutil.metafile.data;

import java.io.Serializable;

public class Dim extends BaseSize implements Serializable {
   private static final long serialVersionUID = 4723952579491349524L;
   public int width;
   public int height;

   public String toString() {
      return this.getClass().getName() + "[width=" + this.width + ",height=" + this.height + "]";
   }

   public Dim() {
      this(0, 0);
   }

   public Dim(int width, int heigth) {
      this.width = width;
      this.height = heigth;
   }

   public boolean equals(Object object) {
      if (object instanceof Dim) {
         Dim d = (Dim)object;
         if (this.width == d.width && this.height == d.height) {
            return true;
         }
      }

      return false;
   }

   // Pairing function over width and height.
   public int hashCode() {
      // Example: width 2, height 3 gives 2 + 5 * 6 / 2 = 17, while width 3, height 2 gives 3 + 15
      // = 18, so swapped sizes hash differently.
      return this.width + (this.width + this.height) * (this.width + this.height + 1) / 2;
   }
}
