/*
 * Adds string, double and flag-bit helpers to BinaryStream. Text is encoded with a charset looked
 * up on each call, from code page 1200 or else the locale encoding.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.common.i18n.CodePageNames;
import com.tf.common.i18n.CharsetInfo;

import java.io.UnsupportedEncodingException;

public final class BinaryTextStream extends BinaryStream {
    public BinaryTextStream(int size) {
        super(size);
    }

    public BinaryTextStream() {
    }

    /**
     * length counts bytes, not characters. position is advanced first, so the decoded range starts
     * at the old position and ends at the new one.
     */
    public final String readString(int length) {
        this.position += length;
        String encoding = defaultEncoding();

        try {
            return new String(this.buffer, this.position - length, length, encoding);
        } catch (UnsupportedEncodingException e) {
            return new String(this.buffer, this.position - length, length);
        }
    }

    /**
     * Writes one length byte and then the encoded bytes. readString does not read that prefix, so
     * its caller passes the count.
     */
    public final void writeString(String text) {
        String encoding = defaultEncoding();
        int size;

        byte[] bytes;
        try {
            bytes = text.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }

        size = 2 + bytes.length;
        this.ensureCapacity(size);
        this.writeByte((byte)bytes.length);
        this.writeBytes(bytes);
    }

    public final double readDouble() {
        byte[] data = this.buffer;
        int pos = this.position;
        // The mask keeps only the low 32 bits, because the signed fourth byte shifted by 24 would
        // otherwise set the upper bits. The top byte of the high half needs no mask, since the
        // shift by 32 pushes its sign bits out.
        long low = ((long)data[pos] & 255L | ((long)data[pos + 1] & 255L) << 8 | ((long)data[pos + 2] & 255L) << 16 | (long)data[pos + 3] << 24) & 4294967295L;
        long high = (long)data[pos + 4] & 255L | ((long)data[pos + 5] & 255L) << 8;
        high |= ((long)data[pos + 6] & 255L) << 16;
        long highBits = high | (long)data[pos + 7] << 24;
        double value = Double.longBitsToDouble(highBits << 32 | low);
        this.position += 8;
        return value;
    }

    /**
     * Tests bit 0; hasFlag2 and hasFlag4 test bits 1 and 2, so flags 5 gives true, false, true.
     */
    public static final boolean hasFlag1(byte flags) {
        return 1 == (flags & 1);
    }

    public static final boolean hasFlag2(byte flags) {
        return 2 == (flags & 2);
    }

    public static final boolean hasFlag4(byte flags) {
        return 4 == (flags & 4);
    }

    private static String defaultEncoding() {
        String encoding = CodePageNames.getCharsetName(1200);
        if(encoding == null) {
            encoding = CharsetInfo.getLocaleEncoding();
        }

        return encoding;
    }
}
