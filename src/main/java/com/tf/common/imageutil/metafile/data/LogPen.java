/*
 * Reads a pen from the stream in the fixed order style, width as a point, and color, and prints
 * all three in toString.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

import java.io.EOFException;

public final class LogPen {
   public int styleIndex;
   public IntPoint width;
   public ArgbColor color;

   public LogPen(EmfInputStream eis) throws EOFException {
      this.styleIndex = (int)eis.readUnsignedInt();
      this.width = eis.readPoint();
      this.color = eis.readColorRef();
   }

   public final String toString() {
      return "[LogPen = Style" + this.styleIndex + ", \t Width : " + this.width + ", \t Color : " + this.color + "]";
   }
}
