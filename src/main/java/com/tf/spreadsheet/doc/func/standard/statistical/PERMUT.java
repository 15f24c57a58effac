/*
 * Evaluates a permutation count. evaluate reads n and k, and permutations truncates both toward
 * zero and multiplies the k integers ending at n, giving n! / (n - k)!. Out-of-range or negative
 * inputs, k above n, and results that overflow to infinity all give error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class PERMUT extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {

        try {
            SingleValueFunction sf = getCacheC(src);
            sf.setArgs(col, row, aTable);
            
            double nd = sf.evaluateValue(args[0]);
            double kd = sf.evaluateValue(args[1]);
            return new Double(permutations(nd, kd));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes44 = new int[] { 1, 1 };
    @Override
    public final int[] getArgKinds() {
        return paramTypes44;
    }
    
    @Override
    public final int getArgCount() { return 1; }
    
    public PERMUT() {
        resultType = 1;
        argIndex = 1;
        flags = 1;
    }

    public static double permutations(double n, double k)
            throws FunctionException {
        synchronized (PERMUT.class) {
            if (n > Integer.MAX_VALUE || n < Integer.MIN_VALUE
                    || k > Integer.MAX_VALUE || k < Integer.MIN_VALUE || n < 0
                    || k < 0
                    || (int) n < (int) k) {
                // When both values truncate to 0 the count is 1 even though a check above failed,
                // e.g. n = -0.5 and k = 0.
                if (((int) n == 0) && ((int) k == 0)) {
                    return 1;
                } else {
                    throw new FunctionException((byte) 5);
                }
            }            
            int convertedN = (int) n;
            int convertedK = (int) k;

            double ret = 1;
            // For n = 5.9 and k = 2.1 the truncated values 5 and 2 give 4 * 5 = 20; k = 0 leaves
            // the loop empty and returns 1.
            for (double i = convertedN - convertedK + 1; i <= convertedN; ++i) {
                ret *= i;
            }
            // Large n and k overflow the double product to infinity, which is reported rather than
            // returned.
            if (Double.isInfinite(ret) || Double.isNaN(ret))
                throw new FunctionException((byte) 5);

            return ret;
        }
    }
}
