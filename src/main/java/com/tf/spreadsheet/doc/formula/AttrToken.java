/*
 * Attribute token of type 64. It serializes as its base bytes, then one attribute-type byte and
 * one value byte, which is why getSize adds 2.
 */
package com.tf.spreadsheet.doc.formula;

public final class AttrToken extends ByteOperandToken {
    public int attrValue;

    byte attrType;

    public AttrToken(byte attrType, int attrValue) {
        super((byte) 64);
        this.attrType = attrType;
        this.attrValue = attrValue;
    }

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 2);
    }

    @Override
    public final void accept(FormulaVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);
        writer.writeByte(attrType);
        // Only the low byte of attrValue is written, so a value of 300 is stored as 44.
        writer.writeByte((byte) this.attrValue);
    }

    @Override
    public final void setReferenceClass() {
        type = 65;
    }
}
