/*
 * Returns the constant Math.PI as a Double, ignoring any arguments; an unexpected throwable is
 * logged and reported as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class PI extends BaseFunction {

    private static final int[] argumentTypes = new int[0];

    public PI() {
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
    public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval) {
        try {
            // A new Double is boxed on each call rather than a shared constant being returned.
            return new Double(Math.PI);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }
}
