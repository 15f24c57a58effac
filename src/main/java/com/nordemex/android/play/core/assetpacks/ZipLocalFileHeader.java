package com.nordemex.android.play.core.assetpacks;

/**
 * One ZIP local file header as LocalFileHeaderParser.buildEntry hands it on: the entry's name,
 * compressed size and method, whether the header was still partial or invalid, and its bytes.
 */
public final class ZipLocalFileHeader {
    public final String name;
    public final long compressedSize;
    public final int compressionMethod;
    public final boolean partial;
    public final boolean invalidHeader;
    public final byte[] header;

    public ZipLocalFileHeader(String name, long compressedSize, int compressionMethod, boolean partial,
                     boolean invalidHeader, byte[] header) {
        this.name = name;
        this.compressedSize = compressedSize;
        this.compressionMethod = compressionMethod;
        this.partial = partial;
        this.invalidHeader = invalidHeader;
        this.header = header;
    }
}
