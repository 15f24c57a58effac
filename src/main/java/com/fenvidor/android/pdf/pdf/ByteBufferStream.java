/*
 * Serves a source PdfStream's bytes from an in-memory array. reset pulls the whole source into
 * buffer and finishes the source, after which read, peek and peekAt index the array at pos until
 * end. Positions are kept as base plus an offset, which seek and getObjectNumber convert between.
 * The constructor sets end from the source's getOffset but leaves buffer null, so reset must run
 * before any read, and finish drops the array again.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.ByteArrayOutputStream;

final class ByteBufferStream extends FilterStream {
    /**
     * Holds the full source contents after reset; null before the first reset and after finish.
     */
    byte[] buffer;
    int pos;
    int base = 0;
    int length;
    /**
     * Exclusive upper bound for pos, equal to base plus the buffered length.
     */
    int end;

    /**
     * Returns the byte i places ahead of pos without moving; the guard only tests pos against end
     * - 1, so callers must keep pos + i inside the buffer.
     */
    public final int peekAt(int i) {
        int i2 = this.pos;
        if (i2 >= this.end - 1) {
            return -1;
        }
        return this.buffer[i2 + i] & 255;
    }

    @Override
    public final int read() {
        int i = this.pos;
        if (i >= this.end) {
            return -1;
        }
        byte[] buf = this.buffer;
        this.pos = i + 1;
        // Masking with 255 maps signed bytes into 0..255, e.g. byte -1 becomes 255, so -1 stays
        // free to mean end of data.
        return buf[i] & 255;
    }

    // Loads the whole source stream into the buffer.
    @Override
    public final void reset() {
        byte[] bytes;
        this.pos = 0;
        this.source.reset();
        PdfStream pdfStream = this.source;
        int i = 0;
        this.buffer = null;
        // RandomAccessStream and CryptoSource offer bulk reads; any other source is copied one
        // byte at a time until read returns -1.
        if (pdfStream instanceof RandomAccessStream) {
            bytes = ((RandomAccessStream) pdfStream).readAllBytes();
        } else if (pdfStream instanceof CryptoSource) {
            bytes = ((CryptoSource) pdfStream).decryptAll();
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                int read = pdfStream.read();
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write((byte) read);
            }
            bytes = byteArrayOutputStream.toByteArray();
        }
        this.buffer = bytes;
        // The source is finished once its bytes are copied, and end is recomputed from the real
        // length, e.g. 300 bytes with base 0 gives end 300.
        this.source.finish();
        int length2 = this.buffer.length;
        this.length = length2;
        int i2 = this.base;
        if (length2 != 0) {
            i = length2;
        }
        this.end = i + i2;
    }

    /**
     * No bounds check; moving past end makes read and peek return -1.
     */
    public final void skip(int i) {
        this.pos += i;
    }

    @Override
    public final void seek(int i, int i2) {
        // The second argument is ignored; i is an offset relative to base.
        this.pos = i + this.base;
    }

    public ByteBufferStream(PdfStream pdfStream) {
        super(pdfStream);
        this.length = this.source.getOffset();
        int length2 = this.length;
        int i = 0;
        if (length2 != 0) {
            i = length2;
        }
        this.end = i + this.base;
    }

    @Override
    public final int peek() {
        int i = this.pos;
        if (i >= this.end) {
            return -1;
        }
        return this.buffer[i] & 255;
    }

    @Override
    public final void finish() {
        this.buffer = null;
    }

    @Override
    public final int getObjectNumber() {
        // Reports the read position as an offset from base, the inverse of seek.
        return this.pos - this.base;
    }
}
