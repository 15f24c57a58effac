/*
 * Boolean constant operand token: the base token's bytes for type 29, then one value byte, 1 for
 * true and 0 for false, counted in getSize.
 */
package com.tf.spreadsheet.doc.formula;

public final class BoolToken extends PtgOperandBase {

    boolean value;

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 1);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);
        writer.writeByte(this.value ? (byte) 1 : (byte) 0);
    }

    public BoolToken(boolean value) {
        super((byte) 29);
        this.value = value;
    }
}
