/*
 * Computes the simple annualized yield of a discounted bill from its settlement date, maturity
 * date and price per 100 of face value, all evaluated through the shared single-value cache. The
 * dates and price are checked in a fixed order, each failure giving error code 5. The gain to par
 * is then scaled from a basis-3 day count onto a 360-day year.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.financial.DayCount;

/**
 * TBILLYIELD 함수
 */
public class TBILLYIELD extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1 };

    /**
     * The instantiator
     */
    public TBILLYIELD() {
        argIndex = 10;
        flags = 1;
        resultKind = 1;
    }

    /**
     * @see BaseFunction#getArgumentTypes()
     */
    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    /**
     * @see BaseFunction#getArgumentFlags()
     */
    @Override
    public final int[] getDims() {
        return argFlags;
    }

    /**
     * @see BaseFunction#getResultType()
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    /**
     * @see BaseFunction#evaluate(Spreadsheet, Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    public final Object evaluate(Spreadsheet ws, Object[] a, int typesGiven, int sheetIndex, int r, int c, int currentSheetIndex, byte calcMode, boolean floatlikeDate) {
        SingleValueFunction cache;
        try {
            cache = BaseFunction.getCacheD(ws);
            cache.setRangeArguments(typesGiven, sheetIndex, r, 0, 0);
            double dblSettlement = cache.evaluateValue(a[0]);
            double dblMaturity = cache.evaluateValue(a[1]);
            double dblPrice = cache.evaluateValue(a[2]);

            boolean date1904 = ws.getThemeSet().isDate1904();

            if (dblSettlement < 0) {
                throw new FunctionException((byte) 5);
            }
            if (dblSettlement >= dblMaturity) {
                throw new FunctionException((byte) 5);
            }
            // This limit is checked on the raw serial numbers, not the day count, so maturity may
            // be at most 366 days after settlement.
            if (dblMaturity - dblSettlement > 366) {
                throw new FunctionException((byte) 5);
            }

            // A positive price guarantees the division by price below can never be by zero.
            if (dblPrice <= 0) {
                throw new FunctionException((byte) 5);
            }

            // The day count is always taken with basis 3 and held as an int.
            int differenceBtwDates = DayCount.daysBetween(date1904, dblSettlement, dblMaturity, 3);
            // Price 98.45 over 182 days gives 360 / 182 × (1.55 / 98.45), about 0.03114; the 360.0
            // literal keeps the first division in floating point.
            double yield = 360.0 / differenceBtwDates * ((100 - dblPrice) / dblPrice);

            return new Double(yield);
        } catch (FunctionException exc) {
            return new FormulaError(exc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

}
