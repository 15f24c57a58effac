/*
 * Wraps a FlateStream with its own copy of the stream dictionary and a lazily filled byte array of
 * the source's readBytes output. decode drains the source from its start in 64-byte chunks, keeps
 * the result in data behind a ByteArrayInputStream, and writes the decoded size into the copy's
 * /Length, leaving the source's dictionary object unchanged.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decodes the FlateStream fully into memory on first need. readBytes, getDictionary and getOffset
 * trigger this, while read, peek, reset and seek still go to the source; reset also rewinds the
 * decoded data.
 */
public final class DecodedStream extends PdfStream {
    /**
     * Reader over data; null until a decode completes.
     */
    ByteArrayInputStream decoded;
    byte[] data;
    PDFDict dict;
    FlateStream source;

    @Override
    public final int readBytes(byte[] buffer, int i, int i2) {
        if (this.data == null) {
            decode();
        }
        // decode swallows IOException and leaves data null, so a failed decode shows up as 0 bytes
        // read, and the next call tries again.
        if (this.data == null) {
            return 0;
        }
        return this.decoded.read(buffer, i, i2);
    }

    @Override
    public final void reset() {
        this.source.reset();
        // Rewinds decoded to the start of data, since no mark is set on it.
        if (this.decoded != null) {
            this.decoded.reset();
        }
    }

    @Override
    public final void seek(int i, int i2) {
        this.source.seek(i, i2);
    }

    public DecodedStream(FlateStream flateStream) {
        this.source = flateStream;
        // Copies each entry into a new PDFDict bound to the same xref, so the /Length written by
        // decode lands in this copy only.
        this.dict = new PDFDict(this.source.getDictionary().xref);
        for (Object next : this.source.getDictionary().keySet()) {
            this.dict.put(next, this.source.getDictionary().get(next));
        }
    }

    // Reads the whole source into memory and updates /Length to the decoded size.
    private void decode() {
        try {
            byte[] buffer = new byte[64];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Rewinds the source first so decoding covers the whole stream whatever was read
            // before; e.g. 150 decoded bytes arrive as 64, 64 and 22, then a read of 0 ends the
            // loop and /Length becomes 150.
            this.source.reset();
            while (true) {
                int readBytes = this.source.readBytes(buffer, 0, 64);
                if (readBytes <= 0) {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                    this.data = new byte[byteArrayOutputStream.size()];
                    System.arraycopy(byteArrayOutputStream.toByteArray(), 0, this.data, 0, byteArrayOutputStream.size());
                    this.decoded = new ByteArrayInputStream(this.data);
                    this.dict.put("/Length", this.data.length);
                    return;
                }
                byteArrayOutputStream.write(buffer, 0, readBytes);
            }
        } catch (IOException unused) {
        }
    }

    @Override
    public final int read() {
        return this.source.read();
    }

    @Override
    public final int peek() {
        return this.source.peek();
    }

    @Override
    public final DictBackedStream getSource() {
        return this.source.getSource();
    }

    @Override
    public final PDFDict getDictionary() {
        if (this.data == null) {
            decode();
        }
        return this.dict;
    }

    @Override
    public final int getObjectNumber() {
        return this.source.getObjectNumber();
    }

    @Override
    public final int getOffset() {
        // Yields the decoded length, not the encoded one, and 0 when decoding failed.
        if (this.data == null) {
            decode();
        }
        byte[] bytes = this.data;
        return bytes == null ? 0 : bytes.length;
    }
}
