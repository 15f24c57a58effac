/*
 * Reads a byte window [start, start + length) of a RandomAccessFile through a 1024-byte buffer.
 * filePos is the file offset of buffer[0] and bufPos is the index within the buffer, so the
 * current position is filePos + bufPos. read(), peek(), readBytes() and readLine() all refill the
 * buffer through refill(), which never reads past the window when limited is set. open() creates
 * further windows on the same file, and each file access locks the file, so streams sharing it do
 * not disturb each other's seek and read.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomAccessStream extends DictBackedStream {
    private RandomAccessFile file;
    public int start;
    private boolean limited;
    private int length;
    public int filePos;
    public int bufPos;
    public int bufCount;
    private byte[] buffer = new byte[1024];

    public RandomAccessStream(RandomAccessFile file, int start, boolean hasLimit, int length, PDFDict dict)
    {
        super(dict);

        this.file = file;
        this.start = start;
        limited = hasLimit;
        this.length = length;
        bufCount = 0;
        bufPos = 0;
        filePos = start;
    }

    @Override
    public final void seek(int offset)
    {
        // Moves the window start forward by offset and shrinks its length to match, then rewinds
        // to the new start. For example, start 100 and length 50 with offset 10 give start 110 and
        // length 40.
        start += offset;
        length -= offset;
        bufCount = 0;
        bufPos = 0;
        filePos = start;
    }

    @Override
    public final void seek(int offset, int whence)
    {
        // A negative whence counts offset back from the window end, clamped at 0; with start 100
        // and length 50, offset 10 gives 140. Otherwise offset is an absolute file position.
        if (whence < 0) {
            offset = start + length - offset;
            if (offset < 0)
                offset = 0;
        }

        // If the target is already in the buffer, only bufPos moves, so no file read is needed.
        if (offset >= filePos && offset < filePos + bufCount) {
            bufPos = offset - filePos;
        } else {
            filePos = offset;
            bufCount = 0;
            bufPos = 0;
        }
    }

    @Override
    public final PdfStream open(int newStart, boolean hasLimit, int newLen, PDFDict dict)
    {
        return new RandomAccessStream(file, newStart, hasLimit, newLen, dict);
    }

    public final byte[] readAllBytes()
    {
        // Reads length bytes starting at filePos, so call reset() first to get the window from its
        // beginning, as FlateStream does.
        byte[] data = new byte[length];
        readFromFile(data, 0, length);
        return data;
    }

    private boolean refill()
    {
        filePos += bufCount;
        bufPos = 0;
        bufCount = 0;

        // Stops at the window end; with start 0, length 2500 and filePos 2048, only 452 bytes are
        // requested.
        if (limited && filePos >= start + length)
            return false;

        int want = 1024;
        if (limited && filePos + want >= start + length)
            want = start + length - filePos;

        int read = readFromFile(buffer, 0, want);
        if (read == -1)
            return false;

        bufCount += read;
        return bufPos < bufCount;
    }

    private int readFromFile(byte[] buf, int pos, int length)
    {
        // Locking the shared file keeps the seek and the read together, so another stream cannot
        // move the file pointer between them.
        synchronized (file) {
            try {
                file.seek(filePos);
                return file.read(buf, pos, length);
            } catch (IOException ex) {
                // An IOException is rethrown as PDFIOException with the same message.
                throw new PDFIOException(ex.getMessage());
            }
        }
    }

    @Override
    public final int readLine(char[] dst)
    {
        int count = 0;

        // Returns -1 only when no byte at all is left before the line starts.
        if (bufPos >= bufCount && !refill())
            return -1;

        int ch;
        boolean eof = false;

        while (!eof) {
            if (bufPos >= bufCount && !refill())
                ch = -1;
            else
                ch = buffer[bufPos++] & 0xFF;

            if (ch == -1 || ch == '\n')
                break;

            // A CR ends the line, and a following LF is consumed as well, so CR, LF and CRLF each
            // end exactly one line.
            switch (ch) {
                case '\r':
                    {
                        int next;
                        if (bufPos < bufCount || refill())
                            next = buffer[bufPos] & 0xFF;
                        else
                            next = -1;
                        if (next == '\n')
                            bufPos++;
                        eof = true;
                        break;
                    }

                default:
                    // Only the first 1024 characters are stored; longer lines are still read to
                    // their end, but the rest is dropped and the result is capped at 1024.
                    if (count < 1024)
                        dst[count] = (char) ch;
                    count++;
                    break;
            }
        }

        if (count < 1024)
            return count;

        return 1024;
    }

    @Override
    public final void reset()
    {
        bufCount = 0;
        bufPos = 0;
        filePos = start;
    }

    @Override
    public final void finish()
    {
    }

    @Override
    public final int getSize()
    {
        return start;
    }

    @Override
    public final int getObjectNumber()
    {
        // Returns the absolute file offset of the next byte to be read.
        return filePos + bufPos;
    }

    @Override
    public final int getOffset()
    {
        // Returns the window length, which FlateStream uses as its bound on compressed input.
        return length;
    }

    @Override
    public final int readBytes(byte[] buf, int pos, int length)
    {
        int total = 0;

        boolean eof = false;
        while (total < length && !eof) {
            if (bufPos >= bufCount)
                eof = !refill();

            if (bufPos < bufCount) {
                int avail = Math.min(length - total, bufCount - bufPos);
                System.arraycopy(buffer, bufPos, buf, pos, avail);
                total += avail;
                bufPos += avail;
                pos += avail;
            }
        }

        // Returns -1 only when a non-empty request copied nothing, matching
        // FlateStream.readFromBuffer().
        if (total <= 0 && length != 0)
            return -1;

        return total;
    }

    @Override
    public final int peek()
    {
        if (bufPos >= bufCount && !refill())
            return -1;

        return buffer[bufPos] & 0xFF;
    }

    @Override
    public final int read()
    {
        if (bufPos >= bufCount && !refill())
            return -1;

        int b = buffer[bufPos++] & 0xFF;
        return b;
    }
}
