/*
 * Computes net present value for cash flows on irregular dates. The evaluation step reads the rate
 * through the single-value cache, then collects the flows and dates through one reused range
 * cache. It rejects lists of unequal length, and calcNpv discounts each flow back to the first
 * date. Errors thrown during the sum become a FormulaError, and other throwables are logged and
 * turned into error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

/**
 * XNPV 함수
 */

public class XNPV extends BaseFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 3, 3 };

    /**
     * The instantiator
     */
    public XNPV() {
        argIndex = 61;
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
        ValueCollectorFunction bcache;
        SingleValueFunction cache;
        try {
            cache = BaseFunction.getCacheD(ws);
            cache.setRangeArguments(typesGiven, sheetIndex, r, 0, 0);
            double rate = cache.evaluateValue(a[0]);

            bcache = BaseFunction.getCacheA(ws);
            // The flows are collected before the same collector is pointed at the dates, so they
            // must be read first.
            bcache.setArgumentsWithRange(typesGiven, a[1], 0, 0);
            bcache.markFlagF(false);
            double[] vals = bcache.collectValues();

            bcache.setArgumentsWithRange(typesGiven, a[2], 0, 0);
            double[] dates = bcache.collectValues();

            // Each flow needs its own date, since calcNpv pairs them by index.
            if (vals.length != dates.length) {
                return new FormulaError((byte) 5);
            }

            double res = calcNpv(rate, vals, dates);
            return new Double(res);
        } catch (FunctionException exc) {
            return new FormulaError(exc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static double calcNpv(double rate, double[] val, double[] d) throws FunctionException {
        double sum = 0.0;

        // Only a strictly positive rate is accepted, and it is checked before any flow is summed.
        if (rate <= 0) {
            throw new FunctionException((byte) 5);
        }

        // With empty lists the loop never runs and the result is 0, without reading d[0].
        for (int i = 0; i < val.length; i++) {
            double date = d[i];
            // Any negative date stops the sum with the shared NUM_ERROR constant, even after
            // earlier terms have been added.
            if (date < 0)
                throw FunctionConstants.NUM_ERROR;
            // Exponent is years since the first date on a 365-day year: at rate 0.09, -10000 on
            // the first date and 2750 one year later give -10000 + 2750 / 1.09, about -7477.06.
            sum += val[i] / Math.pow(1 + rate, (d[i] - d[0]) / 365);
        }
        return sum;
    }

}
