/*
 * Extended token of type 43, serialized as its type byte and sixteen zero bytes, which are the
 * seventeen bytes getSize reports.
 */
package com.tf.spreadsheet.doc.formula;

public final class PaddingToken extends ExtendedToken implements ArgumentAware {
    public PaddingToken() {
        super((byte) 43);
    }

    @Override
    public final short getSize() {
        return (short) 17;
    }

    @Override
    public final void writeTo(FormulaByteReadWriter d) {
        d.writeByte(this.type);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
    }
}
