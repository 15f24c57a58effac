/*
 * Holds ten mode values of a device context. The no-argument constructor sets the first six to 1
 * and the last four to 0. The stream constructor overwrites all ten, one unsigned byte each, in
 * field order.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

import java.io.EOFException;

public final class HeaderSettings {
   int brushMode;
   int penMode;
   int textAlign;
   int bkMode;
   int polyFill;
   int rop2;
   int stretchMode;
   int mapMode;
   int layoutMode;
   int graphicsMode;

   public HeaderSettings() {
      this.brushMode = 1;
      this.penMode = 1;
      this.textAlign = 1;
      this.bkMode = 1;
      this.polyFill = 1;
      this.rop2 = 1;
      this.stretchMode = 0;
      this.mapMode = 0;
      this.layoutMode = 0;
      this.graphicsMode = 0;
   }

   public HeaderSettings(EmfInputStream eis) throws EOFException {
      // The defaults are set first and then replaced, so the stream must hold exactly ten bytes
      // here or an EOFException ends construction.
      this();
      this.brushMode = eis.readUnsignedByte();
      this.penMode = eis.readUnsignedByte();
      this.textAlign = eis.readUnsignedByte();
      this.bkMode = eis.readUnsignedByte();
      this.polyFill = eis.readUnsignedByte();
      this.rop2 = eis.readUnsignedByte();
      this.stretchMode = eis.readUnsignedByte();
      this.mapMode = eis.readUnsignedByte();
      this.layoutMode = eis.readUnsignedByte();
      this.graphicsMode = eis.readUnsignedByte();
   }
}
