/*
 * Computes the population standard deviation for spreadsheet formulas. evaluate collects the
 * formula arguments through the spreadsheet's cached value collector into an ArgIterator and hands
 * it to computeRangeStdevp. computeArrayStdevp and computePairStdevp are public static helpers
 * that evaluate does not call; they run the same computation over a plain array or over two value
 * sets at once, and STDEVPA reuses computeRangeStdevp. Each helper uses the one-pass form variance
 * = (n * sum of squares - sum^2) / n^2. Each turns an empty input or a non-finite result into a
 * FunctionException, which evaluate converts into a FormulaError carrying its code.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDEVP extends BaseFunction {
    /**
     * Argument kind codes returned by getArgKinds; the single entry matches the one argument
     * reported by getArgCount.
     */
    private static final int[] paramTypes = new int[] { 6 };

    /**
     * Returns the population standard deviation of the values of a range.
     * 
     * @param itr the values
     * @return the standard deviation
     * @throws FunctionException if there are no values or the result is not finite
     */
    public static double computeRangeStdevp(final ArgIterator itr)
        throws FunctionException {
        // Every static helper in this class locks STDEVP.class, so at most one of them runs at a
        // time across all threads.
        synchronized (STDEVP.class) {
            // Both sums read the same iterator, so it must yield the same values on the second
            // pass as on the first.
            final double sum = SUM.sumValues(itr);
            final double squareSum = SUMSQ.sumSquares(itr);
            final int count = itr.getSize();
            // The count is checked only after both sums have run; zero values gives error code 1
            // instead of a 0/0 division.
            if (count == 0) {
                // zero divider
                throw new FunctionException((byte) 1);
            }

            // Values 2 and 4: sum 6, squares 20, n 2, so (2*20 - 36) / 4 = 1 and the result is 1.
            // The cast widens count to double before multiplying, so n*n cannot overflow int.
            final double variance = (count * squareSum - sum * sum) / ((double) count * count);
            double stdev = Math.sqrt(variance);

            // Rounding can leave the variance slightly below zero; sqrt then returns NaN and code
            // 1 is thrown as well.
            if (Double.isInfinite(stdev) || Double.isNaN(stdev)) {
                throw new FunctionException((byte) 1);
            }
            return stdev;
        }
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet,
     *      java.lang.Object[], int, int, int, int, int, byte, boolean) */
    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] arguments,
                                 int currentRow, int currentCol,
                                 int previousRow, int previousCol,
                                 int functionIndex, byte treeWalk,
                                 boolean noRecovery) {
        try {
            // The collector is shared per spreadsheet, so it is configured again on every call
            // before buildArgs reads it.
            final ValueCollectorFunction f = BaseFunction.getCacheA(spreadsheet);
            f.setArgs(currentRow, 0, 0);
            f.markEnabledD(true);
            final ArgIterator args = FormulaArgs.buildArgs(
                spreadsheet, currentRow, arguments, f);
            return new Double(computeRangeStdevp(args));
        } catch (FunctionException fe) {
            // A FunctionException passes its own error code into the FormulaError; any other
            // failure is logged under CALC and reported with code 2.
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Returns the population standard deviation of an array.
     * 
     * @param arr the values
     * @return the standard deviation
     * @throws FunctionException if the array is empty or the result is not finite
     */
    public static double computeArrayStdevp(final double[] arr)
        throws FunctionException {
        synchronized (STDEVP.class) {
            double stdev = 0.0;
            double variance = 0.0;
            final double sum = SUM.sumArray(arr);
            final double squareSum = SUMSQ.sumArraySquares(arr);

            // Emptiness is known from the array length here; an empty array gives code 1.
            if (arr.length == 0) {
                // zero divider
                throw new FunctionException((byte) 1);
            }
            // Same formula as computeRangeStdevp with n = arr.length; for {1, 2, 3}: (3*14 - 36) /
            // 9 = 0.667, stdev 0.816.
            variance = (arr.length * squareSum - sum * sum) / ((double) arr.length * arr.length);
            stdev = Math.sqrt(variance);
            if (Double.isInfinite(stdev) || Double.isNaN(stdev)) {
                throw new FunctionException((byte) 1);
            }
            return stdev;
        }
    }

    /**
     * Computes the population standard deviations of two value sets into result[0] and result[1].
     * 
     * @return the number of counted pairs
     */
    public static int computePairStdevp(ArgIterator items1, ArgIterator items2,
                                        double[] result)
        throws FunctionException {
        synchronized (STDEVP.class) {
            final double[] sums = new double[2];
            // Returns the number of counted pairs; the first set's sum goes to sums[0] and the
            // second's to sums[1].
            final int count = SUM.sumPairs(items1, items2, sums);

            // Both deviations divide by this one count, so each set is measured over the same
            // pairs.
            if (count == 0) {
                // prevent zero divider
                throw new FunctionException((byte) 1);
            }
            final double[] squareSums = new double[2];
            SUMSQ.sumSquaresPairs(items1, items2, squareSums);

            // i is pre-incremented, so the first block writes result[0] and the second result[1];
            // result needs at least two slots.
            int i = -1;
            result[++i] = (squareSums[0] * count - (sums[0] * sums[0]))
                / ((double) count * count);
            // The slot briefly holds the variance and is then replaced by its square root.
            result[i] = Math.sqrt(result[i]);
            if (Double.isInfinite(result[i]) || Double.isNaN(result[i])) {
                throw new FunctionException((byte) 1);
            }
            result[++i] = (squareSums[1] * count - (sums[1] * sums[1]))
                / ((double) count * count);
            result[i] = Math.sqrt(result[i]);
            if (Double.isInfinite(result[i]) || Double.isNaN(result[i])) {
                throw new FunctionException((byte) 1);
            }
            return count;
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

    public STDEVP() {
        super();
        resultType = 1;
        argIndex = 98;
        flags = 1;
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
