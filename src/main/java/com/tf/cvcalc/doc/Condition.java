package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * A condition that decides whether a cell matches.
 */
public abstract class Condition {

    /**
     * Determines whether the input cell at (sheet, row, col) matches this condition.
     * 
     * @param ss the spreadsheet.
     * @param sheet the sheet.
     * @param row the cell's row.
     * @param col the cell's column.
     * @return <code>true</code>, if the input cell matches this condition.
     */
    public abstract boolean matches(Spreadsheet ss, int sheet, int row, int col);
}
