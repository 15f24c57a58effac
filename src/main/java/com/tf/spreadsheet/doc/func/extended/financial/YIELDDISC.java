/*
 * Computes the annual yield of a discounted security from its settlement date, maturity date,
 * price and redemption value, plus an optional day-count basis. Arguments are evaluated through
 * the shared single-value cache and validated in a fixed order. The dates are truncated to whole
 * days, and the gain over price is scaled to a yearly rate using DayCount's year length and day
 * span.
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

/**
 * YIELDDISC 함수
 */
public class YIELDDISC extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1, 1, 1 };

    /**
     * The instantiator
     */
    public YIELDDISC() {
        argIndex = 27;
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
        int t1;
        int basis = 0;
        try {
            cache = BaseFunction.getCacheD(ws);
            cache.setRangeArguments(typesGiven, sheetIndex, r, 0, 0);
            double dblSettlement = cache.evaluateValue(a[0]);
            double dblMaturity = cache.evaluateValue(a[1]);
            double dblPrice = cache.evaluateValue(a[2]);
            double dblRedemption = cache.evaluateValue(a[3]);
            // Basis defaults to 0 when the fifth argument is absent or empty; a given value is
            // truncated by toInt and then range-checked below.
            if (a.length == 5 && (!(a[4] instanceof EmptyValue))) {
                t1 = BaseFunction.toInt(Double.valueOf(cache.evaluateValue(a[4])));
                basis = t1;
            }

            boolean date1904 = ws.getThemeSet().isDate1904();

            // Both price and redemption must be positive; this runs before the date checks, so it
            // decides the error when several inputs are bad.
            if (dblPrice <= 0 || dblRedemption <= 0) {
                throw new FunctionException((byte) 5);
            }
            // Only bases 0 to 4 are accepted.
            if ((basis < 0) || (basis > 4)) {
                throw new FunctionException((byte) 5);
            }

            // 날짜는 정수로만 처리된다.
            dblSettlement = Math.floor(dblSettlement);
            // Flooring happens before the date checks, so settlement 100.2 and maturity 100.9 both
            // become 100 and are rejected as equal.
            dblMaturity = Math.floor(dblMaturity);

            // Because this runs after flooring, a settlement of -0.5 becomes -1 and is rejected.
            if (dblSettlement < 0) {
                throw new FunctionException((byte) 5);
            }

            if (dblSettlement >= dblMaturity) {
                throw new FunctionException((byte) 5);
            }

            double actualA = DayCount.daysInYear(date1904, dblSettlement, dblMaturity, basis);
            double actualD = DayCount.daysBetween(date1904, dblSettlement, dblMaturity, basis);
            // Year length over day span, times the gain over price: A = 360, D = 150, price 99.795
            // and redemption 100 give 2.4 × 0.205 / 99.795, about 0.00493.
            double yield = (actualA / actualD) * ((dblRedemption - dblPrice) / dblPrice);

            return new Double(yield);
        } catch (FunctionException exc) {
            return new FormulaError(exc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

}
