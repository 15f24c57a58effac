/*
 * Static helpers that read and write little-endian integers, lowest-order byte first, in byte
 * arrays, output streams and a RandomAccessFile.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class LittleEndianIo {
   
   public static int readUnsignedShort(byte[] bytesArray, int offset) {
      // The short cast plus the 65536 shift maps bytes FF FF from -1 to 65535.
      int x = (short)((int)readUnsigned(bytesArray, offset, 2));
      if (x < 0) {
         x += '\uffff' + 1;
      }

      return x;
   }

   public static int readInt(byte[] bytesArray, int offset) {
      return (bytesArray[offset + 3] & 255) << 24 | (bytesArray[offset + 2] & 255) << 16 | (bytesArray[offset + 1] & 255) << 8 | bytesArray[offset] & 255;
   }

   public static void writeShort(byte[] bytes, int offset, short val) {
      writeBytes(bytes, offset, (long)val, 2);
   }

   public static void writeInt(OutputStream out, int val) {
      try {
         // Writes the low byte first, so -2 becomes FE FF FF FF. An IOException is wrapped, so
         // callers need no throws clause.
         out.write(val & 255);
         out.write(val >> 8 & 255);
         out.write(val >> 16 & 255);
         out.write(val >> 24 & 255);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static short readShort(byte[] bytesArray, int offset) {
      return (short)((int)readUnsigned(bytesArray, offset, 2));
   }


   public static void writeLong(byte[] b, int offset, long val) {
      writeBytes(b, offset, val, 8);
   }
   public static long readLong(byte[] bytesArray, int offset) {
      return readUnsigned(bytesArray, offset, 8);
   }

   public static long readUnsigned(byte[] bytesArray, int offset, int length) {
      long result = 0L;

      // Reads from the highest address down, shifting each byte in; with length 8, a set top bit
      // gives a negative long.
      for(int i = offset + length - 1; i >= offset; --i) {
         long cur = (long)bytesArray[i] & 255L;
         result = result << 8 | cur;
      }

      return result;
   }

   public static void writeUnsignedShort(byte[] bytes, int offset, int val) {
      writeBytes(bytes, offset, (long)val, 2);
   }

   public static void writeUnsignedInt(byte[] bytes, int offset, int val) {
      writeBytes(bytes, offset, (long)val, 4);
   }

   private static void writeBytes(byte[] b, int offset, long val, int length) {
      // The signed shift keeps a negative value's sign bits, so writeShort of -1 stores FF FF.
      for(int i = offset; i < length + offset; ++i) {
         b[i] = (byte)((int)(val & 255L));
         val >>= 8;
      }

   }

   public static int readAt(RandomAccessFile raf, int offset, byte[] b, int readOffset, int size) {
      int read = 0;

      try {
         raf.seek((long)offset);
         // Returns the number of bytes read, -1 at end of file, or 0 after a printed IOException.
         read = raf.read(b, readOffset, size);
      } catch (IOException e) {
         e.printStackTrace();
      }
      return read;
   }

}
