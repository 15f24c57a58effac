/*
 * Computes sample-variance figures from spreadsheet argument iterators with the one-pass formula
 * (n·Σx² − (Σx)²) / (n(n−1)). sampleVariance handles one series, and fitLinearRegression applies
 * the same formula to two paired series and returns the pair count. Both methods are static and
 * synchronized on the class. Fewer than two values give FunctionException code 1, and a non-finite
 * result gives code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public final class SampleStats {
    public static synchronized double sampleVariance(ArgIterator data) throws FunctionException {
        double result;
        double sumX = SUM.sumValues(data);
        double sumX2 = SUMSQ.sumSquares(data);
        int n = data.getSize();
        double nd = (double) n;
        double div = (double) (n - 1) * n;
        if (div == 0)
            throw new FunctionException((byte) 1);

        // Example: values 1, 2, 3 give sumX 6, sumX2 14 and n 3, so div is 6 and the result is
        // (3·14 − 36) / 6 = 1.
        result = (nd * sumX2 - sumX * sumX) / div;
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }

    public static synchronized int fitLinearRegression(ArgIterator x, ArgIterator y,
            double[] result) throws FunctionException {
        double[] sumXY = new double[2];
        double[] sum2XY = new double[2];
        int n = SUM.sumPairs(x, y, sumXY);
        SUMSQ.sumSquaresPairs(x, y, sum2XY);
        double nd = (double) n;
        double x2 = sum2XY[0];
        double xy = sumXY[0];
        double div = (double) (n - 1) * n;
        double y2 = sum2XY[1];
        double xy2 = sumXY[1];
        if (div == 0 || div == 0) {
            throw new FunctionException((byte) 1);
        }
        // Slot 0 of both sums arrays feeds result[0] and slot 1 feeds result[1]; both share one
        // divisor because the paired series have the same count n.
        result[0] = (x2 * nd - xy * xy) / div;
        result[1] = (y2 * nd - xy2 * xy2) / div;
        if (Double.isInfinite(result[0]) || Double.isNaN(result[0]) || Double.isInfinite(result[1])
                || Double.isNaN(result[1])) {
            throw new FunctionException((byte) 5);
        }
        return n;
    }
}
