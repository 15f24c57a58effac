/*
 * Name token of type 57 that pairs a name with a sheet index, which RefFormulaBuilder passes to
 * parseExternalArea when merging ranges.
 */
package com.tf.spreadsheet.doc.formula;

public final class SheetNameRef extends PtgName {
    public boolean relative;
    public int sheetIndex;

    private SheetNameRef(byte type, int sheetIndex, int nameIndex, String name) {
        super((byte) 57, nameIndex, name);
        this.sheetIndex = sheetIndex;
    }

    public SheetNameRef(int sheetIndex, int nameIndex, String name) {
        this((byte) 57, sheetIndex, nameIndex, name);
    }

    public SheetNameRef(int sheetIndex, String name) {
        super((byte) 57, name);
        this.sheetIndex = sheetIndex;
    }

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 6);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter d) {
        d.writeByte(this.type);
        // Both indexes are cast to short, so only their low sixteen bits are written after the
        // type byte.
        d.writeShort((short) this.sheetIndex);
        d.writeShort((short) this.nameIndex);
    }

    @Override
    public final void accept(FormulaVisitor visitor) {
        visitor.visit(this);
    }
}
