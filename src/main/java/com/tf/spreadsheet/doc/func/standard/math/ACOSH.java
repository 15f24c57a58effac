/*
 * Computes the inverse hyperbolic cosine of one numeric argument as log(n + sqrt(n² − 1)),
 * returning a Double or a FormulaError. evaluate fetches an evaluator for the book, sets the
 * current cell position, evaluates args[0], range-checks it, then applies the formula.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ACOSH extends BaseFunction {
    private static final int[] argTypes;

    static {
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public ACOSH() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            double n = svf.evaluateValue(args[0]);
            // Below 1 the square root would be taken of a negative number; above 1e154, n * n
            // would pass the double limit of about 1.8e308. Both raise code 5, which the first
            // catch turns into a FormulaError. Example: n = 1 gives log(0 + 1) = 0.
            if (n < 1.0d || n > 1.0E154d) {
                throw new FunctionException((byte) 5);
            }
            return new Double(Math.log(Math.sqrt((n * n) - 1.0d) + n));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other failure goes to ErrorValue with the CALC category and code 2.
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
