package com.tf.spreadsheet.doc;

/**
 * Makes the cell object for a row and column (the workbook hands this to its cell factory).
 */
public interface CellPositionSource {
    AbstractCellPosition getCellPosition(int row, int col);
}
