/*
 * String literal token of type 23. It serializes as the base bytes, a short byte count and the
 * text's UTF-16LE bytes, which are encoded once and cached.
 */
package com.tf.spreadsheet.doc.formula;

import java.io.UnsupportedEncodingException;

public final class StringToken extends PtgOperandBase {
    String text;
    private byte[] encoded;

    public StringToken(String text) {
        super((byte) 23);
        this.text = text;
    }

    @Override
    public final short getSize() {
        // Each UTF-16 code unit takes two bytes, so "AB" adds 2 + 4 bytes.
        return (short) (super.getSize() + 2 + encode().length);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);
        byte[] encoded = encode();

        writer.writeShort((short) encoded.length);
        writer.writeBytes(encoded);
    }

    private byte[] encode() {
        if (encoded == null) {
            try {
                encoded = text.getBytes("UTF-16LE");
                // Text longer than 256 characters throws ArrayStoreException here.
                if (text.length() > 256) {
                    throw new ArrayStoreException();
                }
            } catch (UnsupportedEncodingException e) {
                encoded = new byte[] {};
            }
        }
        return encoded;
    }
}
