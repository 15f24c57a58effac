/*
 * Evaluates a Poisson probability. evaluate reads an integer count, a mean and a cumulative flag.
 * poissonProbability returns either the probability of exactly x events or the sum over 0..x.
 * Factorials up to 32 come from a shared table that factorial extends on demand under the class
 * lock, and larger ones from exp(logGamma(n + 1)).
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class POISSON extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {

        try {
            SingleValueFunction sf = getCacheC(src);
            sf.setArgs(col, row, aTable);
            double xd = sf.evaluateValue(args[0]);
            int x = toInt(Double.valueOf(xd));
            double mean = sf.evaluateValue(args[1]);

            CriterionFunction cf = getCacheH(src);
            cf.setArgs(col, row, aTable);
            boolean cumulative = cf.evaluate(args[2]);

            return new Double(poissonProbability(x, mean, cumulative));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes45 = new int[] { 1, 1, 1 }; 
    @Override
    public final int[] getArgKinds() {
        return paramTypes45;
    }
    
    @Override
    public final int getArgCount() { return 1; }
    
    public POISSON() {
        resultType = 1;
        argIndex = 36;
        flags = 8;
    }

    /**
     * Holds 0! to 12! up front; slots 13 to 32 start at 0 and are filled by factorial, and slot 33
     * is never read or written.
     */
    static private final double[] factorials = { 1, 1, 2, 6, 24, 120, 720,
            5040, 40320, 362880, 3628800, 39916800, 479001600, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * @return log gamma function
     */
    private static double logGamma(double x) throws FunctionException {
        synchronized (POISSON.class) {
            double[] cof = { 1.000000000190015, 76.18009172947146,
                    -86.50532032941678, 24.01409824083091, -1.231739572450155,
                    0.001208650973866179, -0.000005395239384953, 2.5066282746310007 };
            double x0 = x;
            double x2 = 5.5 + x;
            double res = 0.0;
            double temp = x;
            // Computes -(x + 5.5 - (x + 0.5) * ln(x + 5.5)) + ln(cof[7] * series / x), where the
            // series is cof[0] plus cof[j] / (x + j) for j = 1 to 6.
            double term = Math.log(x2);
            res = cof[0];
            for (int j = 1; j < 7; j++) {
                res += cof[j] / (temp += 1.0);
            }
            x2 -= (x0 + 0.5) * term;
            res *= cof[7];
            res /= x0;
            res = -x2 + Math.log(res);

            if (Double.isInfinite(res) || Double.isNaN(res))
                throw new FunctionException((byte) 5);

            return res;
        }
    }

    static private double factorial(int n) {
        synchronized (POISSON.class) {
            try {
                // Each call recomputes entries 13 through n from their predecessors, so the table
                // holds the same values whatever order the calls come in.
                if (n <= 32) {
                    for (int i = 12; i < n; ++i)
                        factorials[i + 1] = (i + 1) * factorials[i];
                    return factorials[n];
                } else {
                    return Math.exp(logGamma(n + 1));
                }
            } catch (Exception e) {
            }
            return 0;
        }
    }

    private static double poissonProbability(int x, double mean,
        boolean cumulative) throws FunctionException {

        double ret = 0;
        // x has already been truncated by toInt, so the range applies to the integer count.
        if (x < 0 || x > 170 || mean < 0) {
            throw new FunctionException((byte) 5);
        }
        
        double expMean = Math.exp(-mean);

        // For x = 2 and mean = 1 the cumulative sum is e^-1 * (1 + 1 + 0.5) ≈ 0.9197, while the
        // single term is e^-1 / 2 ≈ 0.1839. A mean of 0 gives 1 for x = 0, since Math.pow(0, 0) is
        // 1.
        if (cumulative) {
            for (int i = 0; i <= x; ++i) {
                ret += Math.pow(mean, i) * expMean / factorial(i);
            }
        } else {
            ret = Math.pow(mean, x) * expMean / factorial(x);
        }
        if (Double.isInfinite(ret) || Double.isNaN(ret))
            throw new FunctionException((byte) 5);

        return ret;
    }
}
