/*
 * Reads style, color and hatch from the stream in that order; style and hatch are cast to int, so
 * values above Integer.MAX_VALUE wrap negative.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

import java.io.EOFException;

public final class Brush {
   public int style;
   public ArgbColor color;
   public int hatch;

   public Brush(EmfInputStream eis) throws EOFException {
      this.style = (int)eis.readUnsignedInt();
      this.color = eis.readColorRef();
      this.hatch = (int)eis.readUnsignedInt();
   }
}
