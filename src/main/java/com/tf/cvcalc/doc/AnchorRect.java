package com.tf.cvcalc.doc;

/**
 * Where a shape sits on a sheet: the cells of its top-left and bottom-right corners, each with
 * the offset into the cell (BIFF/DrawingML anchor units).
 */
public final class AnchorRect {
    public int startRow;
    public int startRowOffset;
    public int startColumn;
    public int startColumnOffset;
    public int endRow;
    public int endRowOffset;
    public int endColumn;
    public int endColumnOffset;

    public AnchorRect(int startRow, int startRowOffset, int startColumn, int startColumnOffset,
            int endRow, int endRowOffset, int endColumn, int endColumnOffset) {
        this.startRow = startRow;
        this.startRowOffset = startRowOffset;
        this.startColumn = startColumn;
        this.startColumnOffset = startColumnOffset;
        this.endRow = endRow;
        this.endRowOffset = endRowOffset;
        this.endColumn = endColumn;
        this.endColumnOffset = endColumnOffset;
    }

    @Override
    public String toString() {
        return "(" + startRow + ":" + startRowOffset + ", " + startColumn + ":" + startColumnOffset
                + ") - (" + endRow + ":" + endRowOffset + ", " + endColumn + ":" + endColumnOffset + ")";
    }
}
