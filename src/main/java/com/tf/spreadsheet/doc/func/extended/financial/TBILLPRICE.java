/*
 * Computes the price per 100 of face value of a discounted bill. The settlement, maturity and
 * discount arguments are evaluated through the shared single-value cache. The discount must be
 * positive and the basis-3 day count between the dates must fall in 1 to 365. The price is face
 * value less the discount accrued over that span on a 360-day year.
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
 * TBILLPRICE 함수
 */
public class TBILLPRICE extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1 };

    /**
     * The instantiator
     */
    public TBILLPRICE() {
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
            double dblDiscount = cache.evaluateValue(a[2]);

            boolean date1904 = ws.getThemeSet().isDate1904();

            // The discount is checked before any day count, so a non-positive rate fails even when
            // the dates are also bad.
            if (dblDiscount <= 0) {
                throw new FunctionException((byte) 5);
            }
            // The span is always counted with basis 2's neighbour, basis 3, whatever the workbook;
            // only the 1904 flag varies.
            int differenceBtwDates = DayCount.daysBetween(date1904, dblSettlement, dblMaturity, 3);
            // A zero or negative span, or one longer than 365 days, is rejected; this also covers
            // maturity on or before settlement whenever the day count comes out non-positive.
            if (differenceBtwDates <= 0 || differenceBtwDates > 365)
                throw new FunctionException((byte) 5);

            // Discount 0.09 over 155 days gives 100 × (1 - 0.03875) = 96.125; the cast makes the
            // day count divide as a double.
            double price = 100 * (1 - (dblDiscount * (double) differenceBtwDates / 360));
            return new Double(price);
        } catch (FunctionException exc) {
            return new FormulaError(exc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

}
