/*
 * Computes the inverse hyperbolic sine of one numeric argument as log(n + sqrt(n² + 1)), returning
 * a Double or a FormulaError. The argument is evaluated relative to the current cell,
 * range-checked, then fed to the formula.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ASINH extends BaseFunction {
    private static final int[] argTypes;

    static {
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public ASINH() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            double n = svf.evaluateValue(args[0]);
            // The accepted range is -10,000,000 to 1e154 inclusive; the upper bound keeps n * n
            // finite. Outside it code 5 is thrown and caught below. Example: n = 0 gives log(1 +
            // 0) = 0.
            if (n < -10000000.0d || n > 1.0E154d) {
                throw new FunctionException((byte) 5);
            }
            // Mathematically sqrt(n² + 1) exceeds |n|, so the log argument stays positive even for
            // negative n.
            return new Double(Math.log(Math.sqrt((n * n) + 1.0d) + n));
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
