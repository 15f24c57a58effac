/*
 * Passes every PdfStream call straight through to a CryptoSource, adding no state of its own.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.IOException;

public final class PdfStreamWrapper extends PdfStream {
    CryptoSource stream;

    @Override
    public final int readBytes(byte[] buffer, int i, int i2) throws IOException {
        return this.stream.readBytes(buffer, i, i2);
    }

    @Override
    public final void reset() {
        this.stream.reset();
    }

    @Override
    public final void seek(int i, int i2) {
        this.stream.seek(i, i2);
    }

    public PdfStreamWrapper(CryptoSource cryptoSource) {
        this.stream = cryptoSource;
        // Resetting on construction puts the source at its start before the first read.
        cryptoSource.reset();
    }

    @Override
    public final int read() {
        return this.stream.read();
    }

    @Override
    public final int peek() {
        return this.stream.peek();
    }

    @Override
    public final DictBackedStream getSource() {
        return this.stream.getSource();
    }

    @Override
    public final PDFDict getDictionary() {
        return this.stream.getDictionary();
    }

    @Override
    public final int getObjectNumber() {
        return this.stream.getObjectNumber();
    }

    @Override
    public final int getOffset() {
        return this.stream.getOffset();
    }
}
