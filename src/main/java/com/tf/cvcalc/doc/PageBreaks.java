package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetBounds;

/**
 * The page breaks of a sheet's rows or columns.
 */
public interface PageBreaks {
    /** Adds the break at entry.index (a row break when row), replacing the breaks it covers. */
    void addEntry(SheetBounds bounds, BreakEntry entry, boolean row);
}
