/*
 * Computes e raised to its single argument. The argument is converted to a number with the
 * workbook's 1904 date flag and passed to safeExp. safeExp reports a result that is not finite as
 * a FunctionException with code 5, which evaluate returns as an error.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class EXP extends BaseFunction {
    private static final int[] argumentTypes = { 1 };

    public EXP() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] arguments, int row, int col, int mode, int operatorIndex, int argCount, byte refType,
            boolean pureFunction) {
        try {
            final boolean enabled = book.getThemeSet().isDate1904();
            final double value = NumberConversions.toNumber(book, enabled, false, arguments[0]);

            return new Double(safeExp(value));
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
        return EXP.argumentTypes;
    }

    /**
     * An argument of 710 overflows the double range to infinity and gives code 5, as does a NaN
     * argument. A large negative argument such as -1000 underflows to 0.0 and is returned.
     */
    private static double safeExp(final double value) throws FunctionException {
        synchronized (EXP.class) {
            final double d = Math.exp(value);
            if (Double.isInfinite(d) || Double.isNaN(d)) {
                throw new FunctionException((byte) 5);
            }
            return d;
        }
    }
}
