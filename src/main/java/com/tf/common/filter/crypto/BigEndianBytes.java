/*
 * Converts between ints or longs and big-endian byte runs in an array at a given position, most
 * significant byte first; the array must have four bytes of room per int from pos.
 */
package com.tf.common.filter.crypto;

public final class BigEndianBytes {
  public static int readInt(byte[] buf, int pos) {
    return ((buf[(pos++)] & 0xFF) << 24) | ((buf[(pos++)] & 0xFF) << 16) | ((buf[(pos++)] & 0xFF) << 8) | buf[pos] & 0xFF;
  }

  public static void writeInt(int n, byte[] buf, int pos)
  {
    buf[(pos++)] = ((byte)(n >>> 24));
    buf[(pos++)] = ((byte)(n >>> 16));
    buf[(pos++)] = ((byte)(n >>> 8));
    buf[pos] = ((byte)n);
  }

  public static void writeLong(long n, byte[] buf, int pos) {
    // The long is written as two ints, high half first, so 0x0102030405060708 lands as bytes 01 to
    // 08 at pos to pos+7.
    int hi = (int)(n >>> 32);
    int lo = (int)(n & 0xFFFFFFFF);
    writeInt(hi, buf, pos);
    writeInt(lo, buf, pos + 4);
  }
}
