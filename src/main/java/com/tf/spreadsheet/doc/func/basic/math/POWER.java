/*
 * Raises its first argument to the power of its second, after converting both with the workbook's
 * 1904 date flag. Zero to the power of zero and results that are not finite are thrown as
 * FunctionException with code 5 and returned as errors. Any other failure is logged as code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class POWER extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1 };

    public POWER() {
        this.resultType = 1;
        this.argIndex = 1;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(final Spreadsheet book, final Object[] arguments, final int row, final int col, final int mode,
            final int operatorIndex, final int argCount, final byte refType, final boolean pureFunction) {
        try {
            final boolean enabled = book.getThemeSet().isDate1904();
            final double d1 = NumberConversions.toNumber(book, enabled, false, arguments[0]);
            final double d2 = NumberConversions.toNumber(book, enabled, false, arguments[1]);

            // Math.pow(0, 0) returns 1.0, so this case has to be refused explicitly. Zero to a
            // negative power is caught instead by the finite check below.
            if (d1 == 0.0 && d2 == 0.0) {
                throw new FunctionException((byte) 5);
            }

            final double d = Math.pow(d1, d2);
            // Overflow such as 10^400 and zero to a negative power are both infinite. A NaN
            // result, such as from (-8)^(1/3), is rejected as well.
            if (Double.isInfinite(d) || Double.isNaN(d)) {
                throw new FunctionException((byte) 5);
            }

            return new Double(d);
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
        return POWER.argumentTypes;
    }
}
