package com.tf.org.apache.poi.hpsf;

/**
 * The 16-byte class ID (GUID) of an OLE2 storage or header, kept in its on-disk byte order.
 */
public class ClassID {

    public static final int LENGTH = 16;

    private final byte[] bytes = new byte[LENGTH];

    /** An all-zero class ID. */
    public ClassID() {
    }

    /** Reads the 16 bytes at offset from src. */
    public ClassID(byte[] src, int offset) {
        System.arraycopy(src, offset, bytes, 0, LENGTH);
    }

    public byte[] getBytes() {
        return bytes;
    }

    /** Writes the 16 bytes into dst at offset. */
    public void writeTo(byte[] dst, int offset) {
        if (dst.length < offset + LENGTH) {
            throw new ArrayStoreException("Destination byte[] must have room for at least 16 bytes, but has a length of only " + dst.length + ".");
        }
        System.arraycopy(bytes, 0, dst, offset, LENGTH);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassID && java.util.Arrays.equals(bytes, ((ClassID) o).bytes);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(bytes);
    }

    /** The GUID form {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}, the first three groups little-endian. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(38).append('{');
        int[] order = {3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15};
        for (int i : order) {
            if (i < 0) {
                sb.append('-');
            } else {
                sb.append(String.format("%02X", bytes[i] & 0xff));
            }
        }
        return sb.append('}').toString();
    }
}
