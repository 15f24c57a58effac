package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Tells the size of external data (rows and columns) before it is imported into a sheet.
 */
public interface ExternalDataSizeGetter {

    CellRange getSize();
}
