/*
 * Holds six float values named m11, m12, m21, m22, dx and dy, either given directly or read from
 * the stream in that same order, with a toString that labels them em11 to eDy.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

public final class Transform {
   public float m11;
   public float m12;
   public float m21;
   public float m22;
   public float dx;
   public float dy;

   public Transform(float m11, float m12, float m21, float m22, float dx, float dy) {
      this.m11 = m11;
      this.m12 = m12;
      this.m21 = m21;
      this.m22 = m22;
      this.dx = dx;
      this.dy = dy;
   }

   public Transform(EmfInputStream eis) {
      // Read order must follow the stream layout; swapping two reads would silently mix the
      // values.
      this.m11 = eis.readFloat();
      this.m12 = eis.readFloat();
      this.m21 = eis.readFloat();
      this.m22 = eis.readFloat();
      this.dx = eis.readFloat();
      this.dy = eis.readFloat();
   }

   public final String toString() {
      return "Xform : em11(" + this.m11 + "), em12(" + this.m12 + "), em21(" + this.m21 + "), em22(" + this.m22 + "), eDx(" + this.dx + "), eDy(" + this.dy + ")";
   }
}
