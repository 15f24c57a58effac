package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * The shared evaluator of the function tables for offset-type arguments: the argument and result
 * flag masks and flags of CellFormatBase.
 */
public final class OffsetTypeFunction extends CellFormatBase {
    public OffsetTypeFunction(Spreadsheet sheet, int argFlags, int resultFlags, boolean flagA, boolean flagB, boolean flagC) {
        super(sheet, argFlags, resultFlags, flagA, flagB, flagC);
    }
}
