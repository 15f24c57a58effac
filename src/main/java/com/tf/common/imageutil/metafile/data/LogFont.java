/*
 * Reads a logical font from the stream. It reads five ints for the size, angle and weight fields,
 * three booleans, five single bytes, and then a face name of up to 16 UTF-16 units that ends at
 * the first zero.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

import java.io.EOFException;

public final class LogFont {
   public int height;
   public int width;
   public int escapement;
   public int orientation;
   public int weight;
   public boolean italic;
   public boolean underline;
   public boolean strikeOut;
   public int charSet;
   int outPrecision;
   int clipPrecision;
   int quality;
   public int pitchAndFamily;
   public String faceName;

   public LogFont(EmfInputStream eis) throws EOFException {
      this.height = eis.readInt();
      this.width = eis.readInt();
      this.escapement = eis.readInt();
      this.orientation = eis.readInt();
      this.weight = eis.readInt();
      this.italic = eis.readBoolean();
      this.underline = eis.readBoolean();
      this.strikeOut = eis.readBoolean();
      this.charSet = eis.readUnsignedByte();
      this.outPrecision = eis.readByte();
      this.clipPrecision = eis.readByte();
      this.quality = eis.readByte();
      // readByte is signed, so a pitch-and-family byte of 0x80 or more is stored as a negative
      // int.
      this.pitchAndFamily = eis.readByte();
      // Face name: up to 16 UTF-16 units, zero-terminated.
      char[] name = new char[16];
      int index = 0;

      int i;
      // Reading stops just after the zero unit. A short name such as "Arial" therefore takes 2 *
      // (5 + 1) = 12 bytes. A full 16-unit name with no terminator takes 32 bytes.
      for(i = 0; i < name.length; ++i) {
         char ch = (char)eis.readShort();
         ch = (char)(ch << 16 >>> 16);
         if (ch != 0) {
            name[index] = ch;
            ++index;
         } else if (ch == 0) {
            break;
         }
      }

      // index counts only the units copied before the terminator, so a leading zero gives an empty
      // name.
      this.faceName = new String(name, 0, index);
   }
}
