/*
 * Evaluates a rank function. evaluate collects the numbers of the first argument, reads the value
 * to rank and an optional digit count, and percentRank places that value among the sorted numbers.
 * findInterval locates the pair of neighbours around the value. The rank is the interpolated
 * position divided by the last index, truncated to the requested number of decimal places.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.TRUNC;

public class PERCENTRANK extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {
        try {
            ValueCollectorFunction vf = getCacheA(src);
            vf.setArguments(col, args[0]);
            double[] collectValues = vf.collectValues();

            SingleValueFunction sf = getCacheC(src);
            sf.setArgs(col, row, aTable);
            double percentRank = sf.evaluateValue(args[1]);

            // Used when the third argument is absent; a given value is converted with toInt and is
            // checked only in percentRank.
            int significance = 3; // default properly

            if (args.length == 3) {
                double theSignDouble = sf.evaluateValue(args[2]);
                significance = toInt(Double.valueOf(theSignDouble));
            }

            return new Double(percentRank(collectValues, percentRank, significance));
            
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes43 = new int[] { 3, 1, 1 };
    @Override
    public final int[] getArgKinds() {
        return paramTypes43;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    public PERCENTRANK() {
        argIndex = 89;
        flags = 1;
    }

    /**
     * returns percentile rank of given array. 
     * (82 point rank contains data between 0% to 82%.)
     * @param array the array whose percentile rank is to be measured.
     * @param x value whose rank is to be measured.
     * @param significance number of decimal places to truncate result.
     * @exception FunctionException if 
     *  array is empty, significance is not positive,
     *  or x lies outside the values of the array.
     */
    private static double percentRank(final double[] array, final double x,
        int significance) throws FunctionException {
        synchronized (PERCENTRANK.class) {
            int len = array.length;
            if (len == 0 || significance <= 0) {
                throw new FunctionException((byte) 5);
            }

            double[] sort = QuickSort.sort(array);
            double ret = 0;
            // For x = 3 in {1, 2, 4, 5} this returns 1, since 2 <= 3 <= 4.
            int interval = findInterval(sort, x);
            // Reached only for a single-element array whose value equals x. With two or more
            // elements, a value equal to the maximum is caught by the last pair instead.
            if (interval == -1) {
                ret = 1;
            } else if (interval == -2) {
                throw new FunctionException((byte) 6);
            } else {
                // The division is skipped when x equals the lower neighbour, which also avoids 0 /
                // 0 when neighbouring values are equal.
                double realInterval = x - sort[interval];
                if (realInterval != 0) {
                    realInterval /= (sort[interval + 1] - sort[interval]);
                }
                // Position plus fractional part. In the example (3 - 2) / (4 - 2) = 0.5, plus 1
                // gives 1.5, and 1.5 * (100 / 3) / 100 = 0.5.
                realInterval += interval;
                ret = realInterval * (100.0 / (sort.length - 1));
                ret /= 100;
                // Truncate to 'significance' decimal places.
                ret = TRUNC.truncate(ret, significance);
            }
            if (Double.isInfinite(ret) || Double.isNaN(ret))
                throw new FunctionException((byte) 5);

            return ret;
        }
    }

    private static final int findInterval(final double[] array, final double value) {
        synchronized (PERCENTRANK.class) {
            final int len = array.length;
            // Linear scan over adjacent pairs. With duplicates the first matching pair wins, so a
            // repeated value is ranked at its lowest position.
            for (int i = 0; i < len - 1; ++i) {
                if (array[i] <= value && array[i + 1] >= value)
                    return i;
            }
            // Values below the minimum or above the maximum end up here and give -2.
            return array[len - 1] == value ? -1 : -2;
        }
    }
}
