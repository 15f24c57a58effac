package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Cache block for {@link CachedFormulaCondition}.
 */
final class RangeCache {

    /** The first row. */
    int firstRow;

    /** The first column. */
    int firstColumn;

    /** The cells. */
    Object[][] cells;

    /**
     * The Constructor.
     */
    public RangeCache(CellRange range) {
        this.firstRow = range.firstRow;
        this.firstColumn = range.firstCol;
        // Sized to the range so a cell is addressed by its offsets from the first row and column;
        // every slot starts as null.
        this.cells = new Object[range.getRowCount()][range.getColCount()];
    }
}
