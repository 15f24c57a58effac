/*
 * Computes the standard error of the y values predicted by a least-squares line through paired x
 * and y data. evaluate builds one iterator for the known y values from the first argument and one
 * for the known x values from the second, both through the same cached collector. It rejects
 * ranges of different size and passes the rest to computeStandardError. That method gets the sums
 * of x, y, their squares and their products, then applies the closed formula in its comment. Fewer
 * than three pairs or near-constant x values give error code 1, and a non-finite result gives code
 * 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STEYX extends BaseFunction {
    private static final int[] paramTypes = new int[] { 2, 2 };

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet,
     *      java.lang.Object[], int, int, int, int, int, byte, boolean) */
    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] arguments,
                                 int currentRow, int currentCol,
                                 int previousRow, int previousCol,
                                 int functionIndex, byte treeWalk,
                                 boolean noRecovery) {
        try {
                        final ValueCollectorFunction c = BaseFunction
                            .getCacheA(spreadsheet);
                        // Both iterators below are built with this one configuration, so y and x
                        // are read with the same settings.
                        c.setArgs(currentRow, 1073742852, 16777473);

                        ArgIterator y = FormulaArgs.buildArgs(spreadsheet,
                            currentRow, new Object[] { arguments[0] }, c);
                        ArgIterator x = FormulaArgs.buildArgs(spreadsheet,
                            currentRow, new Object[] { arguments[1] }, c);

            // Sizes are compared before any sums are taken; mismatched ranges return code 6
            // without reaching the computation.
            if (y.getSize() != x.getSize()) {
                return new FormulaError((byte) 6); // the ranges differ in size
            }

            return new Double(computeStandardError(y, x));
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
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

    public STEYX() {
        super();
        resultType = 1;
        emptyResult = FunctionConstants.REF_ERROR;
        argIndex = 9;
        flags = 17;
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

    /**
     * Standard error of the predicted y for each x:
     * sqrt{1/(n * (n-2)) * [n * sum_sqr_y - sum_y^2 - [n * sum_xy - sum_x * sum_y]^2 / [n * sum_sqr_x - sum_x^2]]}
     * 
     * @param y the known y values
     * @param x the known x values
     * @return the standard error
     * @throws FunctionException if there are too few values or the result is not finite
     */
    private static double computeStandardError(ArgIterator y, ArgIterator x)
        throws FunctionException {
        synchronized (STEYX.class) {
            final double[] sum_x_y = new double[2];
            // x is passed first, so sum_x_y[0] is the sum of x and sum_x_y[1] the sum of y; yCount
            // is the number of pairs counted.
            final int yCount = SUM.sumPairs(x, y, sum_x_y);

            // Fewer than three pairs would make the n - 2 factor in the formula zero or negative,
            // so code 1 is thrown.
            if (yCount == 0 || yCount <= 2) {
                throw new FunctionException((byte) 1);
            }
            final double[] square_sum_x_y = new double[2];
            SUMSQ.sumSquaresPairs(x, y, square_sum_x_y);

            final ArgumentCursor xCursor = x.createCursor();
            final ArgumentCursor yCursor = y.createCursor();
            double sum_xy = 0.0;

            // Walks both iterators in step to add up x*y, which the pair sums above do not
            // provide.
            while (xCursor.hasNext()) {
                // Called to keep y in step with x; its return value is not used, and x alone
                // decides when the loop ends.
                yCursor.hasNext();
                final double xValue;
                try {
                    // A skipped x also consumes the y value at the same position, so later
                    // products pair the right values.
                    xValue = xCursor.nextDouble();
                } catch (SkipException e) {
                    // keep both cursors at the same position
                    try {
                        yCursor.nextDouble();
                    } catch (SkipException ignored) {
                        // skipped as well
                    }
                    continue;
                }
                try {
                    // If y is skipped, the product is left out; x has already moved on, so the two
                    // stay aligned.
                    sum_xy += xValue * yCursor.nextDouble();
                } catch (SkipException e) {
                    // a skipped y value adds nothing
                }
            }
            // n*sum x^2 - (sum x)^2 is n^2 times the variance of x; below 1e-6 the x values are
            // treated as constant, so the slope is undefined and code 1 is thrown.
            if (Math.abs(square_sum_x_y[0] * yCount - (sum_x_y[0] * sum_x_y[0])) < 0.000001) {
                throw new FunctionException((byte) 1);
            }

            // Worked case x = 1,2,3 and y = 1,2,4: n = 3, sums 6 and 7, squares 14 and 21,
            // products 17; var1 = (51 - 42)^2 / (42 - 36) = 13.5 and var2 = 63 - 49 = 14.
            final double var1 = Math.pow(sum_xy * yCount - sum_x_y[0] * sum_x_y[1], 2.0)
                / (square_sum_x_y[0] * yCount - sum_x_y[0] * sum_x_y[0]);
            final double var2 = (square_sum_x_y[1] * yCount - sum_x_y[1]
                * sum_x_y[1]);
            // Continuing: sqrt((14 - 13.5) / (1 * 3)) = 0.408. A difference that rounds below zero
            // gives NaN and code 5.
            double se = Math.sqrt((var2 - var1) * (1.0 / ((double) (yCount - 2) * yCount)));
            if (Double.isInfinite(se) || Double.isNaN(se)) {
                throw new FunctionException((byte) 5);
            }
            return se;
        }
    }
}
