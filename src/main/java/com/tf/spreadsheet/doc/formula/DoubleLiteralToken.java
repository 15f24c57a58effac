/*
 * Holds a double literal as token type 31, written as the base token's bytes followed by the
 * eight-byte double.
 */
package com.tf.spreadsheet.doc.formula;

public final class DoubleLiteralToken extends PtgIntBase {
    public DoubleLiteralToken(double d) {
        super((byte) 31, d);
    }

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 8);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter d) {
        super.writeTo(d);
        d.writeDouble(this.value);
    }
}
