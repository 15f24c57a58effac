package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Imported data went past the sheet's last row or column; the range holds what was imported.
 */
public class ExternalImportOverRangeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ExternalImportOverRangeException(CellRange importedRange) {
        super("imported data exceeds the sheet bounds: " + importedRange);
    }
}
