package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class PERCENTILE extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {

        try {
            ValueCollectorFunction vf = getCacheA(src);
            vf.setArguments(col, args[0]);
            double[] collectValues = vf.collectValues();
            
            SingleValueFunction sf = getCacheC(src);
            sf.setArgs(col, row, aTable);
            double percentile = sf.evaluateValue(args[1]);
            return new Double(percentile(collectValues, percentile));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes42 = new int[] { 3, 1 };
    @Override
    public final int[] getArgKinds() {
        return paramTypes42;
    }
    
    @Override
    public final int getArgCount() { return 1; }
    
    public PERCENTILE() {
        resultType = 1;
        argIndex = 88;
        flags = 1;
    }

    /**
     * returns percentile of given array. ( 82 point percentile contains data
     * between 0% to 82%.)
     * 
     * @param value the array whose percentile is to be measured.
     * @param percentile values of which should be between 0% to 100%.
     * @exception FunctionException if the array is empty or longer than 8191,
     *            or percentile is less than 0% or above 100%.
     */
    private static double percentile(final double[] value,
        final double percentile) throws FunctionException {
        // percentile is a fraction from 0 to 1, not a percent. Between 1 and 8191 values are
        // accepted.
        synchronized (PERCENTILE.class) {
            int len = value.length;

            if (len == 0 || len > 8191 || percentile < 0 || percentile > 1)
                throw new FunctionException((byte) 5);

            int last = len - 1;
            double dLast = last;
            // This equals percentile × last. For example, 10,20,30,40,50 at 0.3 gives random 1.2
            // and floor 1, so the result is 20 + 0.2 × (30 − 20) = 22.
            double random = (percentile * 100d) / (100d / dLast); // the index of percentile value.
            int floor = (int)(random); // the lower boundary point of the percentile.

            double ret = 0d;
            // With one value dLast is 0, so 100d / dLast is infinity and random becomes 0. floor
            // is therefore always 0 here.
            if (len == 1) {
                ret = value[floor];
            } else {
                double[] sort;
                double diff;
                try {
                    sort = QuickSort.sort(value);
                    diff = Math.abs(random - dLast);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // program error. just return error.
                    throw new FunctionException((byte) 5);
                }
                // If percentile is 100, rank variable 'random' can be just 'last'.
                // But at first this condition always fails because of rounding error.
                // So we use approximate equality method.
                if (diff < 1e-7) {
                    // Near the top rank the result is the maximum. This also keeps floor + 1 from
                    // running past the last index.
                    return sort[last];
                } else {
                    // floor + 1 ≤ last holds here because a random this close to last was handled
                    // above.
                    ret = sort[floor + 1] - sort[floor];
                    ret = ret / 100d;
                    // Dividing by 100 and then multiplying by 100 cancels out, so the result is
                    // the fractional part of random times the gap.
                    ret = ret * ((random - floor) * 100d);
                    ret = ret + sort[floor];
                }
            }
            if (Double.isInfinite(ret) || Double.isNaN(ret))
                throw new FunctionException((byte) 5);

            return ret;
        }
    }
}
