/*
 * Computes the inverse hyperbolic tangent of one numeric argument as half of log((1 + x) / (1 −
 * x)), returning a Double or a FormulaError. The argument is evaluated relative to the current
 * cell, checked against the open interval (−1, 1), then transformed.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ATANH extends BaseFunction {
    private static final int[] argTypes;

    static {
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public ATANH() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            double val = svf.evaluateValue(args[0]);
            // The endpoints are excluded because there the ratio becomes 0 or divides by zero;
            // both raise code 5.
            if (val <= -1.0d || val >= 1.0d) {
                throw new FunctionException((byte) 5);
            }
            // Below 1e-7 in magnitude the value itself is returned, since atanh(x) differs from x
            // only by about x³/3 there. Example: 0.5 gives log(1.5 / 0.5) / 2 = log 3 / 2 ≈
            // 0.5493.
            if (Math.abs(val) >= 1.0E-7d) {
                val = Math.log((val + 1.0d) / (1.0d - val)) / 2.0d;
            }
            return new Double(val);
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
