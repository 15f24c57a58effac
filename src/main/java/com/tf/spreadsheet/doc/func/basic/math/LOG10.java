/*
 * Computes the base-10 logarithm of its single argument, converted with the workbook's 1904 date
 * flag. For example, 0.01 gives -2. A FunctionException from safeLog10 is returned as an error
 * with its code; any other failure is logged as code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LOG10 extends BaseFunction {
    private static final int[] argumentTypes = { 1 };

    public LOG10() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] arguments, int row, int col, int mode, int operatorIndex, int argCount, byte refType,
            boolean pureFunction) {
        try {
            final boolean enabled = book.getThemeSet().isDate1904();
            final double value = NumberConversions.toNumber(book, enabled, false, arguments[0]);

            return new Double(safeLog10(value));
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
        return LOG10.argumentTypes;
    }

    /**
     * Returns the base-10 logarithm of value.
     * Throws if value is not positive or the result is not finite.
     */
    private static double safeLog10(final double value) throws FunctionException {
        synchronized (LOG10.class) {
            // A NaN input passes this test, because the comparison is false, and is stopped by the
            // finite check below, as is +Infinity.
            if (value <= 0.0) {
                throw new FunctionException((byte) 5);
            }

            // Math.log10 gives exact results for exact powers of ten; 1000 gives exactly 3.
            final double d = Math.log10(value);
            if (Double.isInfinite(d) || Double.isNaN(d)) {
                throw new FunctionException((byte) 5);
            }

            return d;
        }
    }
}
