/*
 * Computes the natural logarithm of its single argument. The argument is converted to a number
 * with the workbook's 1904 date flag, and safeLn refuses any input or result outside the finite
 * range with code 5. evaluate turns that FunctionException into an error, and logs any other
 * failure as code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LN extends BaseFunction {
    private static final int[] argumentTypes = { 1 };

    public LN() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] arguments, int row, int col, int mode, int operatorIndex, int argCount, byte refType,
            boolean pureFunction) {
        try {
            final boolean enabled = book.getThemeSet().isDate1904();
            final double value = NumberConversions.toNumber(book, enabled, false, arguments[0]);
            return new Double(safeLn(value));
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return LN.argumentTypes;
    }

    /**
     * Zero and negative inputs are refused before Math.log, which would give -Infinity or NaN for
     * them. A NaN input passes the first test, because the comparison is false, and is caught by
     * the second. So is +Infinity, whose log is infinite.
     */
    private static double safeLn(final double value) throws FunctionException {
        synchronized (LN.class) {
            if (value <= 0.0) {
                throw new FunctionException((byte) 5);
            }

            final double d = Math.log(value);
            if (Double.isInfinite(d) || Double.isNaN(d)) {
                throw new FunctionException((byte) 5);
            }

            return d;
        }
    }
}
