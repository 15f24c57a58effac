/*
 * Token of type 16 that writes its base bytes followed by the constant short 2, matching getSize's
 * extra two bytes.
 */
package com.tf.spreadsheet.doc.formula;

public final class MissingArgToken extends ByteOperandToken {
    public MissingArgToken() {
        super((byte) 16);
    }

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 2);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);
        writer.writeShort((short) 2);
    }
}
