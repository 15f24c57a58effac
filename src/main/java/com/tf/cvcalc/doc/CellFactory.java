/*
 * Supplies cell position objects, picking one of two classes from the workbook's largeGrid flag on
 * each request.
 */
package com.tf.cvcalc.doc;

/**
 * Creates the cells of a workbook.
 */
final class CellFactory extends AbstractSheetComponent implements com.tf.spreadsheet.doc.CellPositionSource {
    private final FilterWorkbook sheet;

    public CellFactory(FilterWorkbook sheet) {
        this.sheet = sheet;

    }

    /**
     * Return a new cell.
     */
    @Override
    public final com.tf.spreadsheet.doc.AbstractCellPosition getCellPosition(int rowIndex, int columnIndex) {
        // The flag is read on every call, so changing it affects only positions created
        // afterwards.
        if (sheet.largeGrid) {
            return new ChartFixedIntElement(rowIndex, columnIndex);
        } else {
            return new ChartUnsignedElement(rowIndex, columnIndex);
        }
    }

}
