/*
 * Single-cell reference of type 58 whose tag belongs to its RangeRef. TokenFactory creates it for
 * single-cell ranges, and ReferenceCollector stores its tag together with its range.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.RangeRef;

public final class RowRefToken extends CellRefToken implements ExternSheetRef, ArgumentAware {
    public RowRefToken(RangeRef ref) {
        super((byte) 58, ref);
    }

    @Override
    public final short getSize() {
        // A fixed 11 bytes: the type byte, a 2-byte tag and two 4-byte fields. writeTo writes
        // these directly instead of calling the base writeTo.
        return 11;
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        writer.writeByte(type);

        RangeRef ref = (RangeRef) this.ref;
        writer.writeShort((short) ref.getTag());

        writer.writeFlaggedInt(ref.firstRow, ref.isColsUnlocked());
        writer.writeFlaggedInt(ref.firstCol, ref.isUnlocked());
    }

    @Override
    public final void setTag(int row) {
        ((RangeRef) ref).setTag(row);
    }

    @Override
    public final int getTag() {
        // The tag is the range's, not its firstRow.
        return ((RangeRef) ref).getTag();
    }
}
