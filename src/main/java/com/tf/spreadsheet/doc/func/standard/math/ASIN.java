/*
 * Computes the arc sine of one numeric argument and returns it as a Double, or as a FormulaError
 * on bad input. evaluate fetches an evaluator for the book, sets the current cell position,
 * reduces args[0] to a double, checks it and only then calls Math.asin.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ASIN extends BaseFunction {
    private static final int[] argTypes;

    static {
        // One kind code, 1, for the single argument that getArgCount reports.
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public ASIN() {
        this.argIndex = 0;
        this.flags = 1;
    }

    /**
     * Returns asin of the argument in radians, from −π/2 to π/2. Values outside [-1, 1] return an
     * FormulaError with code 5 directly, rather than letting Math.asin return NaN.
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            double n = svf.evaluateValue(args[0]);
            // The bounds are inclusive: 1 gives π/2 and -1 gives −π/2.
            if (n < -1.0d || n > 1.0d) {
                return new FormulaError((byte) 5);
            }
            return new Double(Math.asin(n));
        } catch (FunctionException e) {
            // Error codes raised while evaluating the argument pass through unchanged.
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other Throwable goes to ErrorValue with the CALC category and code 2.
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
