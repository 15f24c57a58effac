package com.fenvidor.android.multidex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Static utility methods for ZIP files.
 */
final class ZipChecksum {

    /**
     * Computes a CRC32 checksum of a ZIP file.
     *
     * <p>The checksum covers only the central directory, which contains
     * lengths and checksums of uncompressed content (among other things).
     *
     * @param zip zip file to checksum
     * @return 32-bit zip file checksum value.
     * @throws IOException if the file cannot be read or is not a zip file
     */
    public static long computeFileCrc(File zip) throws IOException {
        // The file is closed in the finally block even when reading the end record or the checksum
        // throws.
        RandomAccessFile z = new RandomAccessFile(zip, "r");
        try {
            return computeEntryCrc(z, readEocd(z));
        } finally {
            z.close();
        }
    }

    private static long computeEntryCrc(RandomAccessFile z, EocdRecord eocd)
            throws IOException {
        CRC32 crc = new CRC32();

        // Read the central directory
        long bytesRemaining = eocd.centralDirectorySize;
        z.seek(eocd.centralDirectoryOffset);
        // Each read is capped at the 16384-byte buffer size. For a 40000-byte central directory
        // the reads are 16384, 16384 and 7232 bytes.
        int readSize = (int) Math.min(16384, bytesRemaining);
        byte[] buffer = new byte[16384];

        // The loop stops once the recorded size has been read, or earlier at end of file. A
        // truncated directory yields the checksum of only the bytes that were present.
        while ((bytesRemaining > 0) &&
               ((readSize = z.read(buffer, 0, readSize)) != -1)) {
            crc.update(buffer, 0, readSize);
            bytesRemaining -= readSize;
            readSize = (int) Math.min(16384, bytesRemaining);
        }

        return crc.getValue();
    }

    private static EocdRecord readEocd(RandomAccessFile z) throws IOException {
        long zipArchiveSize = z.length();
        // 22 bytes is the fixed size of a ZIP end of central directory record with an empty
        // comment, so anything shorter cannot hold one.
        if (zipArchiveSize < 22) {
            throw new ZipException("File too short to be a zip file: " +
                    z.length());
        }

        long maxEocdStart = zipArchiveSize - 22;
        // The record can be followed by a comment of up to 65535 bytes, so the search goes back
        // 65536 bytes from the last possible start. For a 100000-byte file it scans from 99978
        // down to 34442.
        long minEocdSearch = maxEocdStart - (1 << 16);
        {
            // Archives shorter than the window are searched down to offset 0.
            long start = Math.max(0, minEocdSearch);
            long end = maxEocdStart;
            // End of central directory signature, stored little-endian
            long expected = Integer.reverseBytes(101010256);

            // The scan runs backward from the latest possible position, so the match closest to
            // the end of the file is used.
            do {
                z.seek(end);
                if (z.readInt() == expected) {
                    // Skip disk numbers and entry counts
                    z.skipBytes(2);
                    z.skipBytes(2);
                    z.skipBytes(2);
                    z.skipBytes(2);

                    EocdRecord eocd = new EocdRecord();
                    // ZIP stores these as unsigned little-endian 32-bit values, while readInt is
                    // big-endian. The bytes are reversed and masked into a long so values above
                    // 2^31 do not turn negative.
                    eocd.centralDirectorySize = Integer.reverseBytes(z.readInt()) & 0xffffffffL;
                    eocd.centralDirectoryOffset = Integer.reverseBytes(z.readInt()) & 0xffffffffL;
                    return eocd;
                }
                end--;
            } while (end >= start);
        }
        throw new ZipException("End Of Central Directory signature not found");
    }
}
