/*
 * Evaluates a t-test probability from two data ranges, a tails count and a test type. evaluate
 * builds one argument iterator per range from a shared collector, reads tails and type as single
 * values, and passes all four to computeTTest. computeTTest checks the arguments, gets the means
 * and variances for the chosen type, computes the t statistic and degrees of freedom, and turns
 * them into a probability with BETADIST.betaCdf. A FunctionException becomes a FormulaError with
 * its code, and any other throwable is logged and mapped to error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.func.FunctionMath;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class TTEST extends BaseFunction {
	@Override
	public final Object evaluate(Spreadsheet refSpreadsheet, Object[] operands,
			int refSheetIndex, int column, int row, int startColumn,
			int startRow, byte extCode, boolean ddeIncr)
	{
		try {
			ValueCollectorFunction collector = BaseFunction.getCacheA(refSpreadsheet);
			collector.setArgs(refSheetIndex, 1073742852, 16777473);
			
			ArgIterator range1 = FormulaArgs.buildArgs(refSpreadsheet, 
					refSheetIndex, new Object[] { operands[0] }, collector);
			ArgIterator range2 = FormulaArgs.buildArgs(refSpreadsheet, 
					refSheetIndex, new Object[] { operands[1] }, collector);
			SingleValueFunction valueFunction = BaseFunction.getCacheD(refSpreadsheet);
			valueFunction.setArgs(refSheetIndex, column, row);
			// Tails and type are read as doubles and converted by toInt; computeTTest range-checks
			// them later.
			int tails = toInt(Double.valueOf(valueFunction.evaluateValue(operands[2])));
			int type = toInt(Double.valueOf(valueFunction.evaluateValue(operands[3])));
			
			return new Double(computeTTest(range1, range2, tails, type));
		} catch (FunctionException fe) {
    		return new FormulaError(fe.m_error);
        } catch (Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
	}
	
	/**
     * Compute T.TEST function.
     * @param range1 The data range of sample 1.
     * @param range2 The data range of sample 2.
     * @param tails  1 for 1-tail T.TEST, 2 for 2-tail.
     * @param type   Test type (1, 2, or 3).
     * @return the probability associated with a T-Test.
     */
    private static double computeTTest(ArgIterator range1, ArgIterator range2,int tails , int type) throws FunctionException {
    	double[] arrSums = new double[2];
    	// For the paired test, the values left in arrSums serve below as the two means, and the
    	// returned n serves as the pair count.
    	int n = AVERAGE.sumAndDivideByCount(range1, range2, arrSums);
		int n1 = range1.getSize();
		int n2 = range2.getSize();
		double sum1 = arrSums[0];
		double sum2 = arrSums[1];
    	
		// This size check runs before the range check, so a paired test on ranges of unequal size
		// reports code 6 even when tails or type is also out of range.
		if(n1 != n2 && type == 1){
			throw new FunctionException((byte) 6);
		}
		
		if (type > 3 || type <= 0 || tails < 1 || tails > 2 || n1 == 0) {
			throw new FunctionException((byte) 5);
		}
    	
		double[] vars = new double[2];
		
		// Its output is kept as the two variances only for the paired test; the other types
		// overwrite both values below.
		SampleStats.fitLinearRegression(range1, range2, vars);
		// The two-sample tests take each range whole, as the two may differ in size.
		if (type != 1) {
			vars[0] = SampleStats.sampleVariance(range1);
			n = range1.getSize();
			sum1 = SUM.sumValues(range1) / n;
			vars[1] = SampleStats.sampleVariance(range2);
			n2 = range2.getSize();
			sum2 = SUM.sumValues(range2) / n2;
		}
		
		double mean1 = sum1;
		double mean2 = sum2;
		
		double var1 = vars[0];
		double var2 = vars[1];
		
		double t = 0;
		double df = 0;
    	
    	switch(type){
    	case 1: // Paired.
    	{
    		// The variance of the differences is (var1 + var2 - 2 * cov * n/(n-1)) / n. With n =
    		// 5, df is 4 and the factor is 1.25.
    		double correl = CORREL.covariance(range1, range2);
    		df = n - 1;
    		double factor = n / df;
    		double variance = (var1 + var2 - correl * factor * 2) / n;
    		double mse = Math.sqrt(variance);
    		if (mse == 0) {
    			throw new FunctionException((byte) 1);
    		}
    		t = (mean1 - mean2) / mse;
    	}	
    	break;
    	
    	case 2: // Two sample, equal variance.
    	{
    		// Each cursor walks its own range, and entries that raise SkipException add nothing to
    		// sumSquaredDiffs.
    		ArgumentCursor c1 = range1.createCursor();
    		ArgumentCursor c2 = range2.createCursor();
			
    		double sumSquaredDiffs = 0;
    		
    		while (c1.hasNext()) {
    			try {
    			double value1 = c1.nextDouble();
    			sumSquaredDiffs = FunctionMath.scaledDifferencePlus(value1, sum2, value1 - sum1, sumSquaredDiffs);
    			} catch (SkipException e) {
    			}
    		}
    		while (c2.hasNext()) {
    			try {
    			double value2 = c2.nextDouble();
    			sumSquaredDiffs = FunctionMath.scaledDifferencePlus(value2, sum2, value2 - sum1, sumSquaredDiffs);
    			} catch (SkipException e) {
    			}
    		}
    		// Degrees of freedom are the two sizes minus 2, so 6 and 4 values give df = 8.
    		df = n2 + n - 2;
    		double mse = Math.sqrt(sumSquaredDiffs * (1.0 / n + 1.0 / n2) / df);
    		if (mse == 0) {
    			throw new FunctionException((byte) 1);
    		}
    		t = (mean1 - mean2) / mse;
    	}	
    	break;
    	
    	case 3: // Two sample, unequal variance.
    	{
    		double mse = Math.sqrt(var1 / n + var2 / n2);
    		
    		t = (mean1 - mean2) / mse;
    		
    		// u and v are each a variance divided by its sample size. df is w squared over the sum
    		// of u squared and v squared, each divided by its own size minus 1.
    		double u = (var1) / n;
    		double v = (var2) / n2;
    		double w = u + v;
    		df = (w * w) / (v * v / (n2 - 1) + u * u / (n - 1));
    	} 
      }
    	
    	// The regularized beta evaluated at df/(df+t*t) gives the two-tailed probability, and
    	// halving it gives the one-tailed value.
    	double result = BETADIST.betaCdf(df * 0.5, 0.5, df / (df + t * t));
		if (tails == 1) {
			result *= 0.5;
		}

		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
    	
		return result;
	}

	private static final int paramTypes53[] = new int[] { 2, 2, 1, 1 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes53;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	public TTEST() {
		resultType = 1;
		argIndex = 97;
		flags = 18;
	}
}
