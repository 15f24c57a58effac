/*
 * Collects output bytes in memory and counts them, so position() can report where the next byte
 * lands in the full output: the starting offset plus the bytes written. For example, a buffer
 * started at 1000 reports 1008 after writeString of an 8-character string.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PdfByteBuffer {
    final AnnotObjWriter writer;
    ByteArrayOutputStream bytes;
    DataOutputStream out;
    private int size;
    private int offset = 0;

    public PdfByteBuffer(AnnotObjWriter objWriter) {
        this.writer = objWriter;
        this.bytes = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.bytes);
        this.size = 0;
    }

    public final int position() {
        return this.offset + this.size;
    }

    public PdfByteBuffer(AnnotObjWriter objWriter, int offset) {
        this.writer = objWriter;
        this.bytes = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.bytes);
        this.size = 0;
        this.offset = offset;
    }

    public final void writeByte(int value) throws IOException {
        this.out.writeByte(value);
        this.size++;
    }

    /**
     * DataOutputStream.writeBytes keeps only the low byte of each char, so exactly str.length()
     * bytes are written.
     */
    public final void writeString(String str) throws IOException {
        this.out.writeBytes(str);
        this.size = str.length() + this.size;
    }

    public final void writeBytes(byte[] data) throws IOException {
        this.out.write(data);
        this.size = data.length + this.size;
    }

    /**
     * Writes the decimal text, not binary: -42 adds the three bytes of "-42".
     */
    public final void writeInt(int value) throws IOException {
        String num = Integer.toString(value);
        this.out.writeBytes(num);
        this.size = num.length() + this.size;
    }
}
