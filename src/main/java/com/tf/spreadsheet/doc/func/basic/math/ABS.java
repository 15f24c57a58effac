/*
 * Returns the absolute value of its single argument, once that argument is converted to a number
 * using the workbook's 1904 date flag. A conversion failure arrives as a FunctionException and
 * becomes an error with its code; any other failure is logged as code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ABS extends BaseFunction {
    private static final int[] argumentTypes = { 1 };

    public ABS() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(final Spreadsheet book, final Object[] arguments, final int row, final int col, final int mode,
            final int operatorIndex, final int argCount, final byte refType, final boolean pureFunction) {
        try {
            final boolean enabled = book.getThemeSet().isDate1904();
            // A converted value of -3.5 gives 3.5. The result is boxed as a new Double.
            return new Double(Math.abs(NumberConversions.toNumber(book, enabled, false, arguments[0])));
        } catch (Throwable t) {
            // toNumber throws FunctionException without declaring it.
            if (t instanceof FunctionException) return new FormulaError(((FunctionException) t).m_error);
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return ABS.argumentTypes;
    }
}
