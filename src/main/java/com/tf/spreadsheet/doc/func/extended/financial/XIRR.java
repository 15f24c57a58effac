/*
 * Finds the annual internal rate of return for cash flows on irregular dates by root-finding. The
 * evaluation step collects the flows and the dates through one reused range cache. It requires at
 * least one negative and one positive flow and equal list lengths, and reads an optional guess. It
 * then hands the lists to a fresh instance that a Bisect solver probes through valueAt. That
 * method returns the net present value at a trial rate, so the solver searches for the rate where
 * it is zero. Solver failure surfaces as error code 5.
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
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.RealFunction;

/**
 * XIRR 함수
 */
public class XIRR extends BaseFunction implements RealFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3 };
    private static final int[] argFlags = new int[] { 3, 3, 1 };

    // **************************************************{{Variables

    /**
     * 입력 범위에 대응한 현금 유입·유출 목록
     */
    double[] values = null;

    /**
     * 입력 범위에 대응한 날짜 목록
     */
    double[] dates = null;

    // **************************************************}}Variables

    public XIRR() {
        argIndex = 60;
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
            bcache = BaseFunction.getCacheA(ws);
            // The same collector is reused for the dates below, so the flows must be collected
            // before it is reconfigured.
            bcache.setArgumentsWithRange(typesGiven, a[0], 2, 0);
            bcache.markEnabledD(true);
            bcache.markFlagF(false);
            double[] vals = bcache.collectValues();

            // Zero flows set neither flag; the scan stops early once both signs have been seen.
            boolean bTheExistenceOfNegativePayments = false;// 음수 여부
            boolean bTheExistenceOfPositivePayments = false;// 양수 여부
            for (int i = 0; i < vals.length; i++) {
                if (vals[i] < 0) {
                    bTheExistenceOfNegativePayments = true;
                } else if (vals[i] > 0) {
                    bTheExistenceOfPositivePayments = true;
                }
                if (bTheExistenceOfNegativePayments && bTheExistenceOfPositivePayments) {
                    break;
                }
            }

            // All-positive, all-negative or all-zero flows, including an empty range, have no sign
            // change and are rejected before any solving.
            if (!(bTheExistenceOfNegativePayments && bTheExistenceOfPositivePayments)) {
                return new FormulaError((byte) 5);
            }

            // The dates are collected with their own settings, which differ from those used for
            // the flows.
            bcache.setArgumentsWithRange(typesGiven, a[1], 536871936, 1026);
            double[] dates = bcache.collectValues();

            // Each flow needs exactly one date, since valueAt pairs them by index.
            if (vals.length != dates.length) {
                return new FormulaError((byte) 5);
            }

            double guess;
            // The guess is optional; it is evaluated only when a third non-empty argument is
            // given, and otherwise defaults to 0.1.
            if (a.length == 3 && (!(a[2] instanceof EmptyValue))) {
                cache = BaseFunction.getCacheD(ws);
                cache.setRangeArguments(typesGiven, sheetIndex, r, 0, 0);
                guess = cache.evaluateValue(a[2]);
            } else {
                guess = 0.1;
            }

            double res = solveRate(vals, dates, guess);
            return new Double(res);
        } catch (FunctionException exc) {
            return new FormulaError(exc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }


    /**
     * 입력 범위에 대응한 현금 유입·유출 목록, 날짜 목록을 이용해서 내부 수익률(Internal Rate of Return)을 구한다.
     * 
     * @param values
     *            - 입력 범위에 대응한 현금 유입·유출 목록
     * @param dates
     *            - 입력 범위에 대응한 날짜 목록
     * @param guess
     *            - 예상한 값
     * @return 내부 수익률(Internal Rate of Return)
     * @throws FunctionException
     */
    private static double solveRate(double[] values, double[] dates, double guess) throws FunctionException {
        // Nonrecursive function. This function is reentrant.
        XIRR xirr = new XIRR();
        // These fields give valueAt its data; they are set only on this new instance, so
        // concurrent evaluations never share lists.
        xirr.values = values;
        xirr.dates = dates;

        Bisect p = new Bisect(xirr);
        // The guess seeds the solver through setClamped, which is called before the search window
        // of -1 to 1 is set; iterations are capped at 100 with a tolerance of 1e-8.
        p.setClamped(guess);
        p.maxIterations = 100;
        p.tolerance = 1e-8;
        p.lowerBound = -1;
        p.upperBound = 1;

        try {
            // A bracket around a sign change is found first, then bisected down to the root.
            double[] t = p.findBracket();
            return p.bisect(t[0], t[1]);
        } catch (Bisect.NonComputableException nce) {
            throw new FunctionException((byte) 5);
        }
    }


    // **************************************************{{RealFunction Methods
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.doc.func.standard.financial.RealFunction#valueAt(double)
     */
    @Override
    public final double valueAt(double x) {
        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            // Each flow is discounted by years elapsed since the first date, on a 365-day year:
            // -1000 on day 0 and 1100 on day 365 sum to -1000 + 1100 / 1.1 = 0 at x = 0.1, so that
            // rate is the root.
            sum += values[i] / Math.pow(1 + x, (dates[i] - dates[0]) / 365);
        }
        return sum;
    }

    // **************************************************}}RealFunction Methods
}
