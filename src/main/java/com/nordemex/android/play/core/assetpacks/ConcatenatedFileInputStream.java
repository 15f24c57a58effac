/*
 * The constructor opens the first file, and each read that reaches the end of one file closes its
 * FileInputStream and opens the next. Once the enumeration runs out, currentStream becomes null
 * and every read returns -1; the enumeration is consumed once, so the stream cannot be rewound.
 */
package com.nordemex.android.play.core.assetpacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

// Reads the given files one after another as a single stream.
public final class ConcatenatedFileInputStream extends InputStream {
    /**
     * Each element must be a File; anything else fails the cast in openNextFile.
     */
    public final Enumeration files;
    public FileInputStream currentStream;

    public ConcatenatedFileInputStream(Enumeration files) throws IOException {
        this.files = files;
        openNextFile();
    }

    @Override
    public final int read() throws IOException {
        int read;
        // Loops so an empty file is skipped: its -1 moves on to the next file instead of ending
        // the whole stream.
        while (currentStream != null) {
            if ((read = currentStream.read()) != -1) {
                return read;
            }
            openNextFile();
        }
        return -1;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read;

        if (currentStream == null) {
            return -1;
        } else {
            if (buffer == null) {
                throw new NullPointerException();
            } else if (offset < 0 || length < 0 || length > buffer.length - offset) {
                throw new IndexOutOfBoundsException();
            } else if (length == 0) {
                return 0;
            }

            // Returns what a single file gave, which may be fewer bytes than asked; the buffer is
            // not filled across file boundaries in one call.
            do {
                read = currentStream.read(buffer, offset, length);
                if (read > 0) {
                    return read;
                }
                // EOF, proceed to next file
                openNextFile();
            } while (currentStream != null);

            return -1;
        }
    }

    @Override
    public final void close() throws IOException {
        super.close();
        if (currentStream != null) {
            currentStream.close();
            currentStream = null;
        }
    }

    public final void openNextFile() throws IOException {
        if (currentStream != null) {
            currentStream.close();
        }
        currentStream = files.hasMoreElements()
                ? new FileInputStream((File) files.nextElement()) : null;
    }
}
