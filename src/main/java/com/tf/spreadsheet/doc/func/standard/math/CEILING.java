/*
 * Rounds a number away from zero to a multiple of a significance, both taken from the two
 * arguments, and returns a Double or a FormulaError. evaluate evaluates value and significance
 * relative to the current cell, checks that their signs agree, then works on magnitudes and
 * restores the sign at the end.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class CEILING extends BaseFunction {
    private static final int[] argTypes;

    static {
        // Two kind codes, both 1: the value, then the significance.
        int[] iArr = new int[2];
        iArr[0] = 1;
        iArr[1] = 1;
        argTypes = iArr;
    }

    public CEILING() {
        this.resultType = 1;
        this.argIndex = 1;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            double val = svf.evaluateValue(args[0]);
            double sign = svf.evaluateValue(args[1]);
            // A significance of 0 skips all the work and returns 0 for any value.
            double result = 0.0d;
            if (sign != 0.0d) {
                boolean negative = val < 0.0d;
                // The signs must agree, else code 5; a value of 0 counts as non-negative, so 0
                // with a negative significance also fails.
                if (negative != (sign < 0.0d)) {
                    throw new FunctionException((byte) 5);
                }
                double a = Math.abs(val);
                double b = Math.abs(sign);
                // The quotient is rounded up by hand: any fractional part bumps the floor by one.
                // Example: 2.5 with 1 gives c = 2.5, floor 2, bumped to 3, result 3; -2.5 with -2
                // gives c = 1.25, rounded up to 2, result -4.
                double c = a / b;
                double floor = Math.floor(c);
                if (c - floor > 0.0d) {
                    floor += 1.0d;
                }
                result = floor * b;
                if (negative) {
                    result = -result;
                }
            }
            return new Double(result);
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
