package com.tf.spreadsheet.doc.func.extended.math;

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

/**
 * Returns the sum of a power series.
 * 
 * SERIESSUM(x,n,m,coefficients)
 * 
 * X is the input value to the power series.
 * N is the initial power to which you want to raise x.
 * M is the step by which to increase n for each term in the series.
 * Coefficients is a set of coefficients by which each successive power of x is multiplied; the
 * number of values in coefficients determines the number of terms in the power series. For example,
 * if there are three values in coefficients, then there will be three terms in the power series.
 */
public class SERIESSUM extends BaseFunction {

	/**
	 * argument of function.
	 */
	private static final int[] paramTypes37 = { 3, 3, 3,
		3 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes37;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	public SERIESSUM() {
		argIndex = 81;
		flags = 0x1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] args, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {
		try {
			SingleValueFunction singleValueFunction = BaseFunction.getCacheC(v);
			singleValueFunction.setRangeArguments(c, r, o, 0, 0);
			double x = singleValueFunction.evaluateValue(args[0]);
			double n = singleValueFunction.evaluateValue(args[1]);
			double m = singleValueFunction.evaluateValue(args[2]);
			ValueCollectorFunction valueCollectorFunction = BaseFunction.getCacheA(v);
			valueCollectorFunction.setArgs(c, 0, 0);
			valueCollectorFunction.markFlagF(false);
			ArgIterator argInst = FormulaArgs
				.buildArgs(v, c, new Object[] { args[3] }, valueCollectorFunction);
			double result = seriesSum(x, n, m, argInst);
			return new Double(result);
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	/**
	 * Returns the sum of the power series.
	 * 
	 * @param x
	 *            the input value
	 * @param n
	 *            the initial power
	 * @param m
	 *            the step of the power
	 * @param args
	 *            the coefficients
	 * @return the sum value or exception is raised
	 */
	private static double seriesSum(double x, double n, double m, ArgIterator args)
		throws FunctionException {
		synchronized (SERIESSUM.class) {
			double result = 0.0;
			try {
				// An x of 0 with n <= 0 raises error code 5 up front, because the first term would
				// be 0 raised to a non-positive power.
				if (x == 0 && n <= 0)
					throw new FunctionException((byte) 5);
				int i = 0;
				ArgumentCursor cursor = args.createCursor();
				while (cursor.hasNext()) {
					try {
						// Term i is coefficient * x^(n + i*m). Example: x=2, n=1, m=1 with
						// coefficients 1, 2, 3 gives 2 + 8 + 24 = 34. Skipped entries do not
						// advance i, so the powers have no gaps.
						result += cursor.nextDouble() * Math.pow(x, i * m + n);
						i++;
					} catch (SkipException e) {
					}
				}
				// If no coefficient was read, the result is error code 5.
				if (i == 0) {
					throw new FunctionException((byte) 5);
				}
				// This catches overflow, and NaN from Math.pow, such as a negative x raised to a
				// fractional power.
				if (Double.isInfinite(result) || Double.isNaN(result)) {
					throw new FunctionException((byte) 5);
				}
			} catch (FunctionException fe) {
				throw fe;
			}
			return result;
		}
	}
}
