/*
 * Rebuilds a byte array from data, two bytes per char, and inflates it with java.util.zip.Inflater
 * into a buffer of outputSize bytes, returning null if the bytes are not valid zlib data.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflateDecoder
{
   private int outputSize = 582;
   private String data = "";

   public final byte[] inflate()
   {
      // Each char holds two bytes of the compressed data, high byte first.
      char[] chars = this.data.toCharArray();
      byte[] buffer = new byte[chars.length * 2];
      int position = 0;
      int length = chars.length;

      for (int i = 0; i < length; ++i)
      {
         char c = chars[i];
         buffer[position++] = (byte) (c >>> 8);
         buffer[position++] = (byte) (c & 255);
      }

      Inflater inflater = new Inflater();
      inflater.setInput(buffer, 0, buffer.length);
      // Output beyond outputSize bytes is dropped, and shorter output leaves zeros at the end.
      buffer = new byte[this.outputSize];

      try
      {
         inflater.inflate(buffer);
      }
      catch (DataFormatException e)
      {
         buffer = null;
      }

      inflater.end();
      byte[] result = buffer;
      return result;
   }
}
