package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;

/**
 * A formula error (#DIV/0!, #N/A, #NAME?, #NULL!, #NUM!, #REF!, #VALUE!): FormulaError for a
 * computed error, TokenRange and ExtRangeRef for a reference that became #REF!.
 */
public interface ErrorValue extends Comparable {

    /** The error's code as stored in the cell. */
    byte getValue();

    /** The BIFF error code (one of ReferenceToken.ERROR_CODES). */
    byte getErrorCode();

    /** The error as shown, e.g. "#REF!". */
    String getText();

    /** Logs the failure of a function and gives the error that the cell shows instead. */
    static FormulaError logErrorAndCreateFormulaError(Throwable t, TFLog.Category category, Throwable cause, byte code) {
        TFLog.trace(category, t.getMessage(), cause);
        return new FormulaError(code);
    }
}
