/*
 * Returns the remainder of its first argument by its second, after converting both with the
 * workbook's 1904 date flag. A zero divisor is refused with code 1 before any division takes
 * place. Other failures are logged as code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.INT;

public class MOD extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1 };

    public MOD() {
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

            if (d2 == 0.0) {
                throw new FunctionException((byte) 1);
            }

            // The multiplier is the quotient d1/d2 passed through INT.floor and then Math.floor,
            // so it is always a whole number when finite. The remainder is d1 minus d2 times that
            // multiplier.
            final double result = d1 - d2 * Math.floor(INT.floor(d1 / d2));

            return new Double(result);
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
        return MOD.argumentTypes;
    }
}
