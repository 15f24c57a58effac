/*
 * Assembles a ZIP local file header that may arrive split across several caller buffers.
 * readFromStream copies bytes into its own buffer, first the 30-byte fixed part and then the name
 * and extra field, and returns -1 while more input is needed. buildEntry wraps what is held in a
 * ZipLocalFileHeader and resets every field once the header is complete.
 */
package com.nordemex.android.play.core.assetpacks;

import java.util.Arrays;

public final class LocalFileHeaderParser {
    public byte[] buffer = new byte[4096];
    public int bytesBuffered = 0;
    public int nameLength = -1;
    public long headerSignature = -1;
    public boolean invalidHeader = false;
    public int entryDataStart = 30;
    public long compressedSize = -1;
    public int compressionMethod = -1;
    public String entryName = null;

    /**
     * Returns how many bytes of the caller's buffer belong to the header, or -1 when all the given
     * bytes were taken and the header is still short.
     */
    public final int readFromStream(byte[] buffer, int offset, int length) {
        int consumed = fillBuffer(30, offset, buffer, length);
        if (consumed == -1) {
            return -1;
        }

        if (headerSignature == -1) {
            headerSignature = (LittleEndianReader.readUnsignedShort(2, this.buffer) << 16
                    | LittleEndianReader.readUnsignedShort(0, this.buffer)) & 0xffffffffL;
            // 67324752 is the ZIP local file header signature; on a mismatch the size, method and
            // name fields keep their -1 or null defaults and entryDataStart stays 30.
            if (headerSignature != 67324752) {
                invalidHeader = true;
            } else {
                invalidHeader = false;
                compressedSize = (LittleEndianReader.readUnsignedShort(20, this.buffer) << 16
                        | LittleEndianReader.readUnsignedShort(18, this.buffer)) & 0xffffffffL;

                compressionMethod = LittleEndianReader.readUnsignedShort(8, this.buffer);
                nameLength = LittleEndianReader.readUnsignedShort(26, this.buffer);

                // grow the buffer so the whole header, name and extra field fit
                int extraLength = LittleEndianReader.readUnsignedShort(28, this.buffer);
                entryDataStart = 30 + nameLength + extraLength;
                if (this.buffer.length < entryDataStart) {
                    int size = this.buffer.length;
                    // Doubles from the current size, so a header needing 5000 bytes grows the 4096
                    // buffer to 8192.
                    do {
                        size += size;
                    } while (size < entryDataStart);
                    this.buffer = Arrays.copyOf(this.buffer, size);
                }
            }
        }

        // Continues in the caller's buffer where the fixed part stopped; fillBuffer returns 0 here
        // if the whole header is already held.
        int remaining = fillBuffer(entryDataStart, offset + consumed, buffer, length - consumed);
        if (remaining == -1) {
            return -1;
        }

        // retrieve entry name
        if (!invalidHeader && entryName == null) {
            entryName = new String(this.buffer, 30, nameLength);
        }

        return consumed + remaining;
    }

    public final ZipLocalFileHeader buildEntry() {
        ZipLocalFileHeader entry;
        if (bytesBuffered < entryDataStart) {
            // header not fully buffered yet
            entry = new ZipLocalFileHeader(entryName, compressedSize, compressionMethod, true, invalidHeader,
                    Arrays.copyOf(buffer, bytesBuffered));
        } else {
            entry = new ZipLocalFileHeader(entryName, compressedSize, compressionMethod, false, invalidHeader,
                    Arrays.copyOf(buffer, entryDataStart));
            bytesBuffered = 0;
            // reset parser to read next ZipLocalFileHeader
            nameLength = -1;
            headerSignature = -1;
            invalidHeader = false;
            entryDataStart = 30;
            compressedSize = -1;
            compressionMethod = -1;
            entryName = null;
        }
        return entry;
    }

    /**
     * Copies at most what is still missing up to newLength: with 10 held, newLength 30 and 100
     * offered it copies 20 and returns 20; with only 5 offered it copies 5 and returns -1.
     */
    public final int fillBuffer(int newLength, int tempOffset, byte[] buffer, int tempLength) {
        if (bytesBuffered >= newLength) {
            return 0;
        }
        int length = Math.min(tempLength, newLength - bytesBuffered);
        System.arraycopy(buffer, tempOffset, this.buffer, bytesBuffered, length);
        bytesBuffered += length;
        if (bytesBuffered < newLength) {
            return -1;
        }
        return length;
    }
}
