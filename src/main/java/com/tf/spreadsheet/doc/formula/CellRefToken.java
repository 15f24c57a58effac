/*
 * Single-cell reference token. Its type is 36 unless a subclass passes its own type, and it
 * serializes as the base operand followed by the row and the column, each with a flag.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

public class CellRefToken extends PtgOperandBase implements ArgumentAware {
    protected CellRange ref;

    public CellRefToken(CellRange ref) {
        this((byte) 36, ref);
    }

    public CellRefToken(byte type, CellRange ref) {
        super(type);
        this.ref = ref;
    }

    @Override
    public short getSize() {
        // base size + row and column (4 bytes each)
        return (short) (super.getSize() + 8);
    }

    @Override
    public void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);
        // The row is paired with isColsUnlocked and the column with isUnlocked; RowRefToken writes
        // the same pairing.
        writer.writeFlaggedInt(ref.firstRow, ref.isColsUnlocked()); // refRow
        writer.writeFlaggedInt(ref.firstCol, ref.isUnlocked()); // refCol
    }

    public final CellRange getRef() {
        return ref;
    }
}
