/*
 * Computes the natural logarithm of the gamma function with a Lanczos-style series. It serves both
 * the spreadsheet function and other statistical functions such as GAMMADIST. evaluate reads one
 * number through the cached single-value evaluator and returns gammaLn of it; function errors
 * become formula errors, and other throwables are logged and mapped to code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class GAMMALN extends BaseFunction {
    /**
     * Constructor. It defines function index and result type.
     */
    public GAMMALN() {
        resultType = 1;
        argIndex = 0;
        flags = 1;
    }

    private static final int[] argumentTypes = { 1 };

    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgKinds() {
    	return argumentTypes;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object evaluate(Spreadsheet doc, Object[] args,
            int col, int row, int boxIndex,
            int width, int height, byte mode, boolean calc) {
        try {
            SingleValueFunction d = getCacheD(doc);
            d.setArgs(col, row, boxIndex);
            
            final double beta = d.evaluateValue(args[0]);

            return new Double(GAMMALN.gammaLn(beta));
            
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable ex) {
        	return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte) 2);
        }
    }
    
	/**
	 * Lanczos Approximation
	 *
	 * @param beta	the value whose gamma function is taken
	 * @return natural logarithm of the gamma function at beta
	 * @throws FunctionException
	 */
	private static final double[] lanczosCoefficients = new double[] { 1.000000000190015, 76.18009172947146,
			-86.50532032941678, 24.01409824083091, -1.231739572450155, 0.001208650973866179, -0.000005395239384953,
			2.5066282746310007 };

	/**
	 * For x, the result is (x + 0.5) ln(x + 5.5) - (x + 5.5) plus the log of the last coefficient
	 * times the series c0 + sum of c_i/(x + i) for i = 1..6, divided by x. Example: x = 1 gives
	 * about -3.6923 + ln(2.5066 × 16.0123) ≈ -3.6923 + 3.6923 ≈ 0, matching Γ(1) = 1.
	 */
	public static double gammaLn(double beta) throws FunctionException {
		// Holds the class lock, so concurrent calls run one at a time.
		synchronized (GAMMALN.class) {
			final double g = 5.5;
			final double x = beta;
			double tmp = x + g;
			tmp = (x + 0.5) * Math.log(tmp) - tmp;
			double ser = lanczosCoefficients[0];
			double curX = x;
			for (int i = 1; i < 7; i++) {
				curX = curX + 1.0;
				ser += lanczosCoefficients[i] / curX;
			}
			final double rst = tmp + Math.log(lanczosCoefficients[7] * ser / x);
			// x = 0 divides the positive series by zero, so the logarithm is infinite and code 5
			// is raised.
			if (Double.isInfinite(rst) || Double.isNaN(rst)) {
				throw new FunctionException((byte) 5);
			}
			return rst;
		}
	}
}
