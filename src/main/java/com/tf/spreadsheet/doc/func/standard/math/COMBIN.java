/*
 * Counts the ways to choose val2 items out of val1 and returns a Double or a FormulaError.
 * evaluate evaluates both arguments relative to the current cell and hands them to combinations,
 * which validates them, truncates them to int and multiplies out the product under a class lock.
 * isArray is overridden to return true.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class COMBIN extends BaseFunction {
    private static final int[] argTypes;

    static {
        int[] iArr = new int[2];
        iArr[0] = 1;
        iArr[1] = 1;
        argTypes = iArr;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    public COMBIN() {
        this.resultType = 1;
        this.argIndex = 1;
        this.flags = 1;
    }

    @Override
    public final boolean isArray() {
        return true;
    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            return new Double(combinations(svf.evaluateValue(args[0]), svf.evaluateValue(args[1])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    private static double combinations(double val1, double val2) throws FunctionException {
        double ret;
        synchronized (COMBIN.class) {
            // Both values must fit the int range, be non-negative and satisfy val1 ≥ val2; the
            // comparison runs on the raw doubles, before truncation.
            if (val1 > 2.147483647E9d || val1 < -2.147483648E9d || val2 > 2.147483647E9d || val2 < -2.147483648E9d || val1 < 0.0d || val2 < 0.0d || val1 < val2) {
                throw new FunctionException((byte) 5);
            }
            // The casts drop fractions toward zero, so 5.7 choose 2.9 is computed as 5 choose 2.
            int n1 = (int) val1;
            int n2 = (int) val2;
            // C(n, k) equals C(n, n − k), so taking the smaller k keeps the loop short. Example:
            // n1 = 5, n2 = 3; n1 / 2 is 2 in integer division, so n2 becomes 2.
            if (n2 > n1 / 2) {
                n2 = n1 - n2;
            }
            ret = 1.0d;
            // After step i, ret holds C(n1, i): with n1 = 5, i = 1 gives 5 and i = 2 gives 5 · 4 /
            // 2 = 10.
            for (int i = 1; i <= n2; i++) {
                ret = (ret * ((double) (n1 - i + 1))) / ((double) i);
            }
            // Results too large for a double turn to infinity here and become code 5.
            if (Double.isInfinite(ret) || Double.isNaN(ret)) {
                throw new FunctionException((byte) 5);
            }
        }
        return ret;
    }
}
