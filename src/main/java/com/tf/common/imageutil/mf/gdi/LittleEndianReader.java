/*
 * Reads 16-bit and 32-bit little-endian values from a byte array at a given offset, building each
 * from unsigned bytes with the byte at the lowest index as the least significant.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * Reads little-endian values from byte arrays.
 */
public final class LittleEndianReader {

    /**
     * two bytes
     */
    public static short readShortLE(final byte[] b, final int ucs2) {
        // Bytes 0x34 then 0x12 give 0x1234; results above 0x7FFF wrap to a negative short through
        // the cast.
        final short offset0 = (short) ((b[ucs2 + 1]) & 0xff);
        final short offset1 = (short) ((b[ucs2 + 0]) & 0xff);
        final short offset2 = (short) ((offset1) | (offset0 << 8));
        return offset2;
    }

    /**
     * four bytes
     */
    public static int readIntLE(final byte[] b, final int j) {
        final short offset0 = (short) ((b[j + 3]) & 0xff);
        final short offset1 = (short) ((b[j + 2]) & 0xff);
        final short offset2 = (short) ((b[j + 1]) & 0xff);
        final short offset3 = (short) ((b[j + 0]) & 0xff);
        final int offset4 = (offset0 << 8) | (offset1);
        final int offset5 = (offset4 << 8) | (offset2);
        // Bytes 01 02 03 04 at j give 0x04030201.
        final int offset6 = (offset3) | (offset5 << 8);
        return offset6;
    }
}
