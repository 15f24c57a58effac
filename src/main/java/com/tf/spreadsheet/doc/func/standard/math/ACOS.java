/*
 * Computes the arc cosine of one numeric spreadsheet argument and returns it as a Double, or as a
 * FormulaError carrying an error code. evaluate fetches an evaluator for the book, points it at
 * the current cell with setArgs, reduces args[0] to a double, range-checks it and only then calls
 * Math.acos.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ACOS extends BaseFunction {
    private static final int[] argTypes;

    static {
        // One kind code per argument, handed out by getArgKinds; the single entry is 1, matching
        // getArgCount returning 1.
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public ACOS() {
        this.argIndex = 0;
        this.flags = 1;
    }

    /**
     * Returns acos of the argument in radians, from 0 to π. Inputs outside [-1, 1] return an
     * FormulaError with code 5 directly instead of the NaN that Math.acos would give.
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            double n = svf.evaluateValue(args[0]);
            // The bounds are inclusive, so -1 gives π and 1 gives 0, while 1.0000001 already
            // fails.
            if (n < -1.0d || n > 1.0d) {
                return new FormulaError((byte) 5);
            }
            return new Double(Math.acos(n));
        } catch (FunctionException e) {
            // Error codes raised while evaluating the argument keep their own value.
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other Throwable goes to ErrorValue with the CALC category and code 2, so
            // evaluate returns a value instead of throwing.
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }
}
