package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class TRIMMEAN extends BaseFunction {
    private static final int[] paramTypes = new int[] { 3, 1 };

    /**
     * Returns the mean of the values after removing the given fraction of them,
     * half from each end of the sorted data.
     * 
     * @param arr the values
     * @param percent the fraction to exclude, from 0 inclusive to 1 exclusive
     * @return the trimmed mean
     * @throws FunctionException if percent is out of range, no value remains or the result is not finite
     */
    private static double computeTrimmedMean(final double[] arr,
                                             final double percent)
        throws FunctionException {
        // Every call in this class shares the TRIMMEAN class lock.
        synchronized (TRIMMEAN.class) {
            double total = 0;
            // percent must lie in [0, 1). At 1 or more the whole data set would be trimmed.
            if ((percent < 0) || (percent >= 1)) {
                throw new FunctionException((byte) 5);
            }

            final double[] sortedArr = QuickSort.sort(arr);
            // The trim count per end is rounded down. For n = 10 and percent = 0.25: 10 * 0.25 / 2
            // = 1.25, so one value is dropped from each end and 8 are averaged.
            final int percentIndex = (int) (sortedArr.length * percent / 2);

            for (int m = percentIndex; m < sortedArr.length - percentIndex; m++) {
                total += sortedArr[m];
            }

            // Because percent < 1, 2*percentIndex is always below n, so this is reached only for
            // an empty array. The loop above does nothing in that case.
            if (sortedArr.length - percentIndex * 2 == 0) {
                throw new FunctionException((byte) 1);
            }
            double trimMean = total / (sortedArr.length - percentIndex * 2);
            if (Double.isInfinite(trimMean) || Double.isNaN(trimMean)) {
                throw new FunctionException((byte) 5);
            }
            return trimMean;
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
            ValueCollectorFunction f = BaseFunction.getCacheA(spreadsheet);
            // The data values are collected before the percent argument is evaluated.
            f.setArguments(currentRow, arguments[0]);
            final double[] arr = f.collectValues();

            final SingleValueFunction g = BaseFunction.getCacheC(spreadsheet);
            g.setArgs(currentRow, currentCol, previousRow);
            return new Double(computeTrimmedMean(arr,
                g.evaluateValue(arguments[1])));
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#evaluateArray(java.lang.Object[]) */
    @Override
    public final Object[][] evaluateArray(Object[] arguments) {
        // Array evaluation is left entirely to the shared FormulaUtils helper.
        return FormulaUtils.createCommonArray(this, arguments);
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

    public TRIMMEAN() {
        super();
        resultType = 1;
        argIndex = 42;
        flags = 1;
    }

}
