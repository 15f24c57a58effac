/*
 * Computes the interest rate of a fully invested security from its settlement date, maturity date,
 * amount invested and redemption amount, with an optional day-count basis that defaults to 0.
 * evaluate reads every argument as a number through the workbook's single-value evaluator and
 * converts the two dates and the basis with toInt. It validates them, then scales the simple
 * return (redemption - investment) / investment by the year length over the holding period. Both
 * of those day figures come from DayCount, which also receives the workbook's 1904 date setting.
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
import com.tf.spreadsheet.doc.func.standard.financial.DayCount;

public class INTRATE extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1, 1, 1 };

    public INTRATE() {
        this.argIndex = 27;
        this.flags = 1;
        this.resultKind = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet board, Object[] args, int row, int col, int sheet, int x, int y, byte shareGroupType,
            boolean isArrayHead) {
        try {
            SingleValueFunction cache = BaseFunction.getCacheC(board);
            cache.setRangeArguments(row, col, sheet, 0, 0);
            int basis = 0;
            int settlement = toInt(Double.valueOf(cache.evaluateValue(args[0])));
            int maturity = toInt(Double.valueOf(cache.evaluateValue(args[1])));
            double investment = cache.evaluateValue(args[2]);
            double redemption = cache.evaluateValue(args[3]);
            // A fifth argument is used only when it is not an EmptyValue, so an omitted or blank
            // basis leaves 0.
            if (args.length == 5) {
                Object arg = args[4];
                if (!(arg instanceof EmptyValue)) {
                    basis = toInt(Double.valueOf(cache.evaluateValue(arg)));
                }
            }

            boolean date1904 = board.getThemeSet().isDate1904();
            // A settlement not before maturity, or a non-positive investment or redemption, gives
            // error 5.
            if (settlement >= maturity || investment <= 0 || redemption <= 0) {
                throw new FunctionException((byte) 5);
            }
            double daysInYear = DayCount.daysInYear(date1904, settlement, maturity, basis);
            int daysInTimePeriod = DayCount.daysBetween(date1904, settlement, maturity, basis);
            // Example: investment 1000, redemption 1050, a 360-day year and a 180-day period give
            // 360 / 180 * 0.05 = 0.1. The double year length keeps the division floating-point
            // even though the day count is an int.
            double ret = daysInYear / daysInTimePeriod * ((redemption - investment) / investment);
            return new Double(ret);
        } catch (FunctionException e) {
            // A FunctionException keeps its code; any other throwable is logged and becomes error
            // code 2.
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
        return INTRATE.argTypes;
    }

    @Override
    public final int[] getDims() {
        return INTRATE.argFlags;
    }
}
