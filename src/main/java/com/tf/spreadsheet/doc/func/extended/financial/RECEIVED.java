/*
 * Computes the amount received at maturity for a fully invested discount security. The first four
 * arguments, and an optional basis, are evaluated to numbers through the shared single-value
 * cache. The settlement and maturity dates are then checked. The investment is grossed up by the
 * discount over the fraction of a year that DayCount measures between the dates. Thrown
 * FunctionExceptions become a FormulaError with their code, and any other throwable is logged and
 * turned into error code 2.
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
 * RECEIVED 함수
 */
public class RECEIVED extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1, 1, 1 };


    /**
     * The instantiator
     */
    public RECEIVED() {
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
            // The cache is set up with the argument types, calling sheet and row before any
            // argument is evaluated through it.
            cache.setRangeArguments(typesGiven, sheetIndex, r, 0, 0);
            double dblSettlement = cache.evaluateValue(a[0]);
            double dblMaturity = cache.evaluateValue(a[1]);
            double dblInvestment = cache.evaluateValue(a[2]);
            double dblDiscount = cache.evaluateValue(a[3]);
            // Basis defaults to 0 when the fifth argument is absent or empty; a given value is
            // truncated to an int by toInt and is not range-checked here.
            if (a.length == 5 && (!(a[4] instanceof EmptyValue))) {
                t1 = BaseFunction.toInt(Double.valueOf(cache.evaluateValue(a[4])));
                basis = t1;
            }

            boolean date1904 = ws.getThemeSet().isDate1904();

            if (dblSettlement < 0) {
                throw new FunctionException((byte) 5);
            }
            // Equal dates are rejected as well, so the day counts below are always taken over a
            // forward span.
            if (dblSettlement >= dblMaturity) {
                throw new FunctionException((byte) 5);
            }

            double dblActualA = DayCount.daysInYear(date1904, dblSettlement, dblMaturity, basis);
            double dblActualD = DayCount.daysBetween(date1904, dblSettlement, dblMaturity, basis);
            // Divides by one minus discount times D/A: investment 1,000,000, discount 0.0575 and
            // D/A = 0.5 give 1,000,000 / 0.97125, about 1,029,601.
            double price = dblInvestment / (1 - (dblDiscount * dblActualD / dblActualA));

            // Once discount times D/A exceeds 1 the denominator turns negative, and this returns
            // error code 5 instead of a negative amount.
            if (price < 0) {
                return new FormulaError((byte) 5);
            }
            return new Double(price);
        } catch (FunctionException exc) {
            return new FormulaError(exc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
}
