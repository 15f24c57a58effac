/*
 * Token of type 1 written as its base bytes plus a constant short 2, which is why getSize adds 2.
 */
package com.tf.spreadsheet.doc.formula;

public final class ParenToken extends ByteOperandToken {
    public ParenToken() {
        super((byte) 1);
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
