/*
 * Computes the sample standard deviation, dividing by n - 1, of the values collected from the
 * first formula argument. evaluate fills a double array through the cached value collector and
 * passes it to computeSampleStdev, which works from the sum and the sum of squares. Non-finite
 * results become error code 5 and unexpected failures code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDS extends BaseFunction {
    private static final int[] paramTypes = new int[] { 6 };

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet,
     *      java.lang.Object[], int, int, int, int, int, byte, boolean) */
    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] arguments,
                                 int currentRow, int currentCol,
                                 int previousRow, int previousCol,
                                 int functionIndex, byte treeWalk,
                                 boolean noRecovery) {
        try {
            final ValueCollectorFunction f = BaseFunction.getCacheA(spreadsheet);
            // Only arguments[0] is read; the collector is shared per spreadsheet and is
            // reconfigured here on each call.
            f.setArguments(currentRow, arguments[0]);
            final double[] arr = f.collectValues();

            return new Double(computeSampleStdev(arr));
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * stdev = sqrt(((n*sum_x2)-(sum_x*sum_x))/(n*(n-1)))
     * <p>
     * returns sample standard deviation.
     * </p>
     */
    private static double computeSampleStdev(final double[] arr)
        throws FunctionException {
        // Locks STDS.class, so concurrent calls run one at a time.
        synchronized (STDS.class) {
            double stdev = 0.0;
            double variance = 0.0;
            final double sum = SUM.sumArray(arr);
            final double squareSum = SUMSQ.sumArraySquares(arr);

            // Example with 2 and 4: (2*20 - 36) / (2*1) = 2, stdev 1.414. There is no explicit
            // count check: with one value the divisor is 0, giving NaN or infinity, which ends in
            // code 5 below.
            variance = (arr.length * squareSum - sum * sum)
                / (arr.length * ((double) arr.length - 1));
            stdev = Math.sqrt(variance);
            // Rounding can push the variance just below zero; sqrt then returns NaN and this also
            // yields code 5.
            if (Double.isInfinite(stdev) || Double.isNaN(stdev)) {
                throw new FunctionException((byte) 5);
            }
            return stdev;
        }
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds() */
    @Override
    public final int[] getArgKinds() {
        return paramTypes;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount() */
    @Override
    public final int getArgCount() {
        return 1;
    }

    public STDS() {
        super();
        argIndex = 4;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#isArray() */
    @Override
    public final boolean isArray() {
        return true;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#isRangeArg() */
    @Override
    public final boolean isRangeArg() {
        return false;
    }
}
