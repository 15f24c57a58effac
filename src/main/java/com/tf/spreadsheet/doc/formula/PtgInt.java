/*
 * Integer constant token: base bytes, then the value cast to a short, so values beyond 16 bits
 * wrap.
 */
package com.tf.spreadsheet.doc.formula;

public final class PtgInt extends PtgIntBase {
    @Override
    public final short getSize() {
        return (short) (super.getSize() + 2);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter binData) {
        super.writeTo(binData);
        binData.writeShort((short) value);
    }

    public PtgInt(int value) {
        super((byte) 30, value);
    }
}
