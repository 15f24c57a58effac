package com.tf.spreadsheet.doc;

/**
 * The last row and column index of a sheet's grid (a workbook's limits, which its sheets share).
 */
public interface SheetBounds {

    /** The grid of a BIFF8 workbook: rows 0..65535, columns 0..255. */
    SheetBounds DEFAULT = new SheetBounds() {
        @Override
        public int getMaxRowCount() {
            return 65535;
        }

        @Override
        public short getMaxColumnCount() {
            return 255;
        }
    };

    /** The last row index. */
    int getMaxRowCount();

    /** The last column index. */
    short getMaxColumnCount();
}
