/*
 * Computes the bond-equivalent yield of a discounted bill from its settlement date, maturity date
 * and discount rate, all evaluated through the shared single-value cache. Bad dates or a
 * non-positive discount end in error code 5. Valid input is turned into a day count and then into
 * an annualized rate.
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
 * TBILLEQ 함수
 */
public class TBILLEQ extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1 };

    /**
     * The instantiator
     */
    public TBILLEQ() {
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

            // The three checks run in order, and the first failure decides the error: a negative
            // settlement, then a maturity not after settlement, then a non-positive discount.
            if (dblSettlement < 0) {
                throw new FunctionException((byte) 5);
            }
            if (dblSettlement >= dblMaturity) {
                throw new FunctionException((byte) 5);
            }
            if (dblDiscount <= 0) {
                throw new FunctionException((byte) 5);
            }

            // The day count is always taken with basis 2; the function has no basis argument, and
            // only the workbook's 1904 flag varies.
            double days = DayCount.daysBetween(date1904, dblSettlement, dblMaturity, 2);
            // Discount 0.0914 over 122 days gives 33.361 / (360 - 11.1508), about 0.09563.
            double bEquiv = (365 * dblDiscount) / (360 - (dblDiscount * days));
            // Negative only when discount times days exceeds 360, which flips the denominator's
            // sign.
            if (bEquiv < 0) {
                return new FormulaError((byte) 5);
            }
            return new Double(bEquiv);
        } catch (FunctionException exc) {
            return new FormulaError(exc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

}
