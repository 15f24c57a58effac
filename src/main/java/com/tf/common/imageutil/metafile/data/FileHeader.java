/*
 * Parses a header whose fields are read in a fixed sequence by the constructor: a font, a 64-byte
 * and a 32-byte string, three ints, four panose bytes, a reserved int and a settings block. Each
 * value is taken from wherever the previous read left off, so the read order must match the stream
 * layout exactly. Reading past the end throws EOFException from the stream.
 */
package com.tf.common.imageutil.metafile.data;

import com.tf.common.imageutil.mf.EmfInputStream;

import java.io.EOFException;

public final class FileHeader {
   public LogFont font;
   String title;
   String author;
   int dpiX;
   int dpiY;
   int unitsPerEm;
   byte[] panose = new byte[]{0, 0, 0, 0};
   int reserved;
   HeaderSettings settings;

   public FileHeader(EmfInputStream eis) throws EOFException {
      this.font = new LogFont(eis);
      this.title = this.readString(eis, 64);
      this.author = this.readString(eis, 32);
      this.dpiX = eis.readInt();
      this.dpiY = eis.readInt();
      this.unitsPerEm = eis.readInt();
      // Read and dropped so the panose bytes start at the right position.
      eis.readInt();

      for(int i = 0; i < 4; ++i) {
         this.panose[i] = eis.readByte();
      }

      this.reserved = eis.readInt();
      this.settings = new HeaderSettings(eis);
      eis.readInt();
   }

   // Reads a zero-terminated string of at most max bytes; null if no terminator was found.
   private String readString(EmfInputStream eis, int max) throws EOFException {
      // Reading stops at the first zero byte, so fewer than max bytes are consumed when the string
      // is shorter than the field.
      byte[] data = new byte[max];

      for(int i = 0; i < max; ++i) {
         byte c = eis.readByte();
         c = (byte)(c << 24 >>> 24);
         // Returns the bytes before the zero, decoded with the platform default charset; a zero
         // first byte gives an empty string.
         if (c == 0) {
            byte[] buf = new byte[i];

            for(int j = 0; j < i; ++j) {
               buf[j] = data[j];
            }

            return new String(buf);
         }

         data[i] = c;
      }

      return null;
   }
}
