/*
 * Rounds its first argument toward zero to a multiple of its second argument, after converting
 * both with the workbook's 1904 date flag. Rule failures are thrown as FunctionException and
 * returned as errors with their codes; anything else is logged as code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class FLOOR extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1 };

    public FLOOR() {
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

            // The signs must agree, with zero counted as non-negative: FLOOR(0, -2) fails with
            // code 5, while FLOOR(0, 2) gives 0.
            final boolean negative = (d1 < 0.0);
            if (negative != (d2 < 0.0)) {
                throw new FunctionException((byte) 5);
            }

            double floor;
            // A zero step allows only a zero value: FLOOR(0, 0) is 0, and FLOOR(5, 0) fails with
            // code 1.
            if (d2 == 0.0) {
                if (d1 != 0.0) {
                    throw new FunctionException((byte) 1);
                }
                floor = 0.0;
            } else {
                // The work is done on magnitudes, and the sign is put back at the end. For 7 and 2
                // the quotient 3.5 floors to 3, giving 6; for -7 and -2 the same steps give -6, so
                // both round toward zero.
                final double abs1 = Math.abs(d1);
                final double abs2 = Math.abs(d2);
                final double abs3 = abs1 / abs2;
                floor = Math.floor(abs3);
                if (!negative) {
                    if (abs3 - floor < 0.0) {
                        floor += 1.0;
                    }
                }
                floor *= abs2;
                if (negative) {
                    floor = -floor;
                }
            }

            return new Double(floor);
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
        return FLOOR.argumentTypes;
    }
}
