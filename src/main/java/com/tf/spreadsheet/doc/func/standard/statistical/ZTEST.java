package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

/**
 * Z.TEST(array, x [, sigma]) returns the upper-tail p-value. Without sigma, the sample standard
 * deviation is used.
 */
public class ZTEST extends BaseFunction {
	@Override
	public final Object evaluate(Spreadsheet refSpreadsheet, Object[] operands,
			int refSheetIndex, int column, int row, int startColumn,
			int startRow, byte extCode, boolean ddeIncr)
	{
		try {
			ValueCollectorFunction collector = BaseFunction.getCacheA(refSpreadsheet);
			collector.setArgs(refSheetIndex, 0, 0);
			ArgIterator range = FormulaArgs.buildArgs(refSpreadsheet, 
					refSheetIndex, new Object[] { operands[0] }, collector);
			SingleValueFunction valueFunction = BaseFunction.getCacheD(refSpreadsheet);
			valueFunction.setArgs(refSheetIndex, column, row);
			double x = valueFunction.evaluateValue(operands[1]);
			
			// A third operand supplies a known sigma. Otherwise sigma is estimated from the range.
			if (operands.length == 3) {
				return new Double(computePValue(range, x, valueFunction.evaluateValue(operands[2])));
			} else {
				return new Double(computeZTest(range, x));
			}
		} catch (FunctionException fe){
    		return new FormulaError(fe.m_error);
        } catch (Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
	}
	
	/**
	 * Computes the probability that a number from a sample set will be observed
	 * when sampling from a normal distribution at mean <code>mu</code>, using
	 * the standard deviation of the sample set.
	 * 
	 * @param range The numbers to sample.
	 * @param mu The expected mean from which to sample.
	 * @return the P value for the normal distribution
	 *         [sum(values) - N*mu] / sqrt(N*stddev^2)
	 */
	private double computeZTest(ArgIterator range, double mu)
	throws FunctionException {
		double sumX = SUM.sumValues(range);
		double sumSqrX = SUMSQ.sumSquares(range);
		double n = range.getSize();
		// denom is zero when the range holds 0 or 1 values, which is reported as error 1.
		double denom = (n - 1) * n;
		if (denom == 0) {
			throw new FunctionException((byte) 1);
		}
		// Sample standard deviation sqrt((n*sum(x^2) - sum(x)^2) / (n(n-1))). For 1, 2, 3: (42 -
		// 36) / 6 = 1, so sigma = 1.
		double sigma = Math.sqrt((n * sumSqrX - sumX * sumX) / denom);
		
		return computePValue(range, mu, sigma);
	}
	
	/**
	 * Computes the probability that a number from a sample set will be observed
	 * when sampling from a normal distribution at mean <code>mu</code> with
	 * standard deviation <code>sigma</code>.
	 * 
	 * @param range The numbers to sample.
	 * @param mu The expected mean from which to sample.
	 * @param sigma The expected standard deviation from which to sample.
	 * @return the P value for the normal distribution
	 *         [sum(values) - N*mu] / sqrt(N*stddev^2)
	 */
	private static double computePValue(ArgIterator range, double mu, double sigma)
	throws FunctionException {
		// The z statistic is (mean - mu) / sigma scaled by sqrt(n). For example, mean 2, mu 1,
		// sigma 1 and n = 4 give z = 2.
		double zscore = (AVERAGE.average(range) - mu) / sigma;
		double z = Math.sqrt(range.getSize()) * zscore;
		// The p-value is one minus a standard normal CDF at z, so both branches call it with mean
		// 0 and deviation 1.
		double pvalue = 1.0 - (mu <= 0.0 ? BETAINV.normalCdf(0.0, 1.0, z)
				: NORMDIST.normalDistribution(z, 0.0, 1.0, true));
		// Non-finite p-values are reported as error 5.
		if (Double.isInfinite(pvalue) || Double.isNaN(pvalue)) {
			throw new FunctionException((byte) 5);
		}

		return pvalue;
	}
	
	private static final int paramTypes58[] = new int[] { 3, 1, 1 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes58;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}
	
	public ZTEST() {
		resultType = 1;
		argIndex = 46;
		flags = 1;
	}
}
