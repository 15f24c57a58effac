/*
 * Computes the modified duration of a coupon security. It takes the duration from
 * DURATION.calculateDuration and divides it by one plus the yield per coupon period. evaluate
 * reads settlement, maturity, coupon, yield and frequency as numbers, plus an optional sixth basis
 * argument that stays 0 when absent or an EmptyValue. No input checks are made here before
 * calculateDuration. A FunctionException it throws becomes a formula error with the same code.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class MDURATION extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3, 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1, 1, 1, 1 };

    public MDURATION() {
        this.argIndex = 53;
        this.flags = 1;
        this.resultKind = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet board, Object[] args, int row, int col, int sheet, int x, int y, byte shareGroupType, boolean isArrayHead) {
        try {
            SingleValueFunction cache = getCacheC(board);
            cache.setRangeArguments(row, col, sheet, 0, 0);
            int basis = 0;
            double settlement = cache.evaluateValue(args[0]);
            double maturity = cache.evaluateValue(args[1]);
            double coupon = cache.evaluateValue(args[2]);
            double yield = cache.evaluateValue(args[3]);
            // Frequency is converted to an int here, and the same int is used both by
            // calculateDuration and by the divisor below.
            int freq = toInt(Double.valueOf(cache.evaluateValue(args[4])));
            if (args.length == 6) {
                Object arg = args[5];
                if (!(arg instanceof EmptyValue)) {
                    basis = toInt(Double.valueOf(cache.evaluateValue(arg)));
                }
            }

            double dur = DURATION.calculateDuration(board.getThemeSet().isDate1904(), settlement, maturity, coupon, yield, freq, basis);

            // Example: a duration of 4.0 with yield 0.08 and frequency 2 gives 4.0 / 1.04, about
            // 3.846.
            double modDur = dur / (yield / freq + 1.0);
            return new Double(modDur);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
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
        return MDURATION.argTypes;
    }

    @Override
    public final int[] getDims() {
        return MDURATION.argFlags;
    }
}
