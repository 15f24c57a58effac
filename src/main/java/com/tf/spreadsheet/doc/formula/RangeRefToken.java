/*
 * Area reference token that writes its type byte and then the first row, last row, first column
 * and last column, each paired with a flag from the range.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

public class RangeRefToken extends CellRefToken implements ArgumentAware {
  @Override
  public short getSize() {
    return 17;
  }

  public RangeRefToken(CellRange ref) {
    super((byte) 37, ref);
  }

  public RangeRefToken(byte type, CellRange ref) {
    super(type, ref);
  }

  @Override
  public void writeTo(FormulaByteReadWriter stream) {
    // The type is written here rather than through super.writeTo, so this method lays out the
    // whole token.
    stream.writeByte(type);
    stream.writeFlaggedInt(ref.firstRow, ref.isColsUnlocked());
    stream.writeFlaggedInt(ref.lastRow, ref.isRowsUnlocked());
    stream.writeFlaggedInt(ref.firstCol, ref.isUnlocked());
    stream.writeFlaggedInt(ref.lastCol, ref.isNotFlagged());
  }
}
