/*
 * Computes the inverse of the lognormal cumulative distribution. evaluate converts the
 * probability, mean and standard deviation to numbers through a cached single-value evaluator, and
 * lognormalInverse returns exp(mean + stdDev·z), where z is the standard normal inverse of the
 * probability. Invalid input or a non-finite result gives error code 5; other throwables are
 * logged and give code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * 로그 정규 누적 분포의 역함수 값을 계산합니다.(=LOGINV)
 */
public class LOGINV extends BaseFunction {
    private static final int[] argTypes = { 1, 1, 1 };

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int row, int column,
            int endrow, int endcol, int move, byte dir, boolean onLeft) {
        try {
            // The evaluator comes from the workbook cache and is given this cell's position before
            // any argument is converted.
            SingleValueFunction svFunc = getCacheD(book);
            svFunc.setArgs(row, column, endrow);

            double probability = svFunc.evaluateValue(args[0]);
            double mean = svFunc.evaluateValue(args[1]);
            double stdDev = svFunc.evaluateValue(args[2]);
            return new Double(lognormalInverse(probability, mean, stdDev));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            return new FormulaError((byte) 2);
        }
    }

    /**
     * The probability must lie strictly between 0 and 1, and stdDev must be positive. For example,
     * a probability of 0.5 gives z = 0, so a mean of 1 returns e ≈ 2.718 whatever the stdDev.
     */
    private static double lognormalInverse(double probability, 
            double mean, double stdDev) throws FunctionException {
        if (probability <= 0.0 || probability >= 1.0 || stdDev <= 0.0) {
            throw new FunctionException((byte) 5);

        }
        double x = Math.exp(mean +
                (stdDev * NORMSINV.standardNormalInverse(probability)));

        // An exp overflow to infinity, or a NaN, is reported as code 5 instead of being returned.
        if (!Double.isInfinite(x) && !Double.isNaN(x)) {
            return x;
        }
        throw new FunctionException((byte) 5);

    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    public LOGINV() {
        this.resultType = 1;
        this.argIndex = 10;
        this.flags = 1;

    }
}
