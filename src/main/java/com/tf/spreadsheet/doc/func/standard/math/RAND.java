/*
 * Returns a fresh pseudo-random Double on each evaluation, ignoring its arguments; an unexpected
 * throwable is logged and reported as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class RAND extends BaseFunction {

    private static final int[] argumentTypes = new int[0];

    public RAND() {
        this.argIndex = 3;
        this.flags = 0;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argumentTypes;
    }

    @Override
    public final boolean isArray() {
        return true;
    }

    @Override
    public final boolean isRangeArg() {
        return false;
    }

    @Override
    public final boolean isReference() {
        return true;
    }

    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval) {
        try {
            // Math.random yields a value at least 0 and below 1, so results fall in that half-open
            // range.
            return new Double(Math.random());
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }
}
