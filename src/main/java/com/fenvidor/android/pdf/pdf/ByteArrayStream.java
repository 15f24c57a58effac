/*
 * Serves stream bytes from a window of a byte array that sub-streams share, with pos as an
 * absolute index into data. open makes sub-windows over the same array, seek(int) moves the window
 * itself, and read, peek and readBytes stop at whichever comes first: the window's end or the
 * array's end.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Stream data held in memory: the bytes of data from start, length bytes long (the in-memory
 * twin of RandomAccessStream). Sub-streams opened from it share the array.
 */
public final class ByteArrayStream extends DictBackedStream {
    private final byte[] data;
    private int start;
    private int length;
    private int pos;

    public ByteArrayStream(byte[] data, int start, int length, PDFDict dict) {
        super(dict);
        this.data = data;
        this.start = start;
        this.length = length;
        this.pos = start;
    }

    /** The bytes of this stream, from its start. */
    public final byte[] getBytes() {
        byte[] out = new byte[this.length];
        System.arraycopy(this.data, this.start, out, 0, this.length);
        return out;
    }

    @Override
    public final PdfStream open(int newStart, boolean hasLimit, int newLen, PDFDict dict) {
        // newStart is an absolute index into data, and a limit can only shrink the window. With
        // start 10 and length 100, open(20, true, 30) ends at 50 (length 30), open(20, false, 0)
        // ends at 110 (length 90), and a newStart past the end gives length 0.
        int end = this.start + this.length;
        if (hasLimit && newStart + newLen < end) {
            end = newStart + newLen;
        }
        return new ByteArrayStream(this.data, newStart, Math.max(0, end - newStart), dict);
    }

    @Override
    public final void seek(int offset) {
        // Shifts the window's start, not just pos, so later reset calls return to the new start.
        this.start += offset;
        this.length -= offset;
        this.pos = this.start;
    }

    @Override
    public final void seek(int offset, int whence) {
        // A negative whence counts back from the end, as in RandomAccessStream.
        if (whence < 0) {
            // With start 10, length 100 and offset 5, pos becomes 105; otherwise offset is taken
            // as an absolute index into data.
            offset = Math.max(0, this.start + this.length - offset);
        }
        this.pos = offset;
    }

    @Override
    public final void reset() {
        this.pos = this.start;
    }

    @Override
    public final int read() {
        if (this.pos >= this.start + this.length || this.pos >= this.data.length) {
            return -1;
        }
        // The mask gives 0..255, so -1 can only mean the end.
        return this.data[this.pos++] & 0xFF;
    }

    @Override
    public final int peek() {
        if (this.pos >= this.start + this.length || this.pos >= this.data.length) {
            return -1;
        }
        return this.data[this.pos] & 0xFF;
    }

    @Override
    public final int readBytes(byte[] buf, int off, int limit) {
        int avail = Math.min(this.start + this.length, this.data.length) - this.pos;
        if (avail <= 0) {
            // An empty request at the end returns 0 rather than end of stream.
            return limit == 0 ? 0 : -1;
        }
        int n = Math.min(avail, limit);
        System.arraycopy(this.data, this.pos, buf, off, n);
        this.pos += n;
        return n;
    }

    @Override
    public final int getSize() {
        return this.start;
    }

    @Override
    public final int getObjectNumber() {
        return this.pos;
    }

    @Override
    public final int getOffset() {
        return this.length;
    }
}
