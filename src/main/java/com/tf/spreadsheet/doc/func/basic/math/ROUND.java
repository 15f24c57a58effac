/*
 * Rounds a number half away from zero to a given count of decimal places. The second argument
 * becomes that count through toInt, and roundToDigits does the rounding in BigDecimal. Any
 * FunctionException becomes an error with its code, and other failures are logged as code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.math.BigDecimal;

public class ROUND extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1 };

    public ROUND() {
        this.resultType = 1;
        this.argIndex = 1;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(final Spreadsheet book, final Object[] arguments, final int row, final int col, final int mode,
            final int operatorIndex, final int argCount, final byte refType, final boolean pureFunction) {
        try {
            final boolean enabled = book.getThemeSet().isDate1904();
            final double d = NumberConversions.toNumber(book, enabled, false, arguments[0]);
            // The place count is converted like any number and then passed through toInt.
            final int i = toInt(Double.valueOf(NumberConversions.toNumber(book, enabled, false, arguments[1])));
            return new Double(roundToDigits(d, i));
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
        return ROUND.argumentTypes;
    }

    /**
     * Round d to i places after the decimal point, at most 15.
     */
    public static final double roundToDigits(double d, int i) throws FunctionException {
        // Counts above 15 act as 15, and negative counts are passed through. With -1, 1235 rounds
        // to 1240, because BigDecimal accepts a negative scale as rounding to tens.
        int digits = i > 15 ? 15 : i;
        // Building the BigDecimal from Double.toString rounds the shortest decimal form of d. So
        // 2.675 with 2 places gives 2.68, not the 2.67 that its binary value would give. A NaN or
        // infinite d makes the BigDecimal constructor throw NumberFormatException, which evaluate
        // logs as code 2.
        double d2 = new BigDecimal(Double.toString(d)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (Double.isInfinite(d2) || Double.isNaN(d2)) {
            throw new FunctionException((byte) 5);
        }
        return d2;
    }
}
