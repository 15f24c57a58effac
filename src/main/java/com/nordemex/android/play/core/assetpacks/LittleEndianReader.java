package com.nordemex.android.play.core.assetpacks;

/**
 * Reads the little-endian fields of a ZIP local file header for LocalFileHeaderParser.
 */
public final class LittleEndianReader {
    private LittleEndianReader() {
    }

    /** The two bytes at offset, low byte first, as 0 to 65535. */
    public static int readUnsignedShort(int offset, byte[] buffer) {
        return (buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8);
    }
}
