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
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

/**
 * Returns the greatest common divisor.
 * 
 * GCD(number1,number2,...)
 * 
 * If any value is not an integer, it is truncated.
 */
public class GCD extends BaseFunction {

	/**
	 * argument of function.
	 */
	private static final int[] paramTypes31 = { 6 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes31;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	@Override
	public final boolean isArray() {
		return true;
	}

	@Override
	public final boolean isRangeArg() {
		return false;
	}

	public GCD() {
		argIndex = 4;
		flags = 0x1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] args, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {
		try {
			ValueCollectorFunction valueCollectorFunction = BaseFunction.getCacheA(v);
			valueCollectorFunction.setArgs(c, 2, 0);
			valueCollectorFunction.markEnabledD(true);
			valueCollectorFunction.markFlagF(false);

			ArgIterator args2 = FormulaArgs
				.buildArgs(v, c, args, valueCollectorFunction);

			return new Double(gcdOfArgs(args2));
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	/**
	 * Calculates the greatest common divisor from given values.
	 * 
	 * @param iter
	 *            the ArgIterator that contains the values from which the greatest common divisor
	 *            are calculated.
	 * @return the gcd, or 0 if the values could not be read
	 */
	private static long gcdOfArgs(ArgIterator iter) throws FunctionException {
		double retValue = 0.0;
		try {
			int count = 0;
			ArgumentCursor cursor = iter.createCursor();
			while (cursor.hasNext()) {
				try {
					double origin = cursor.nextDouble();

					// A negative value aborts the whole call with error code 5. A SkipException
					// drops only that one value.
					if (origin < 0) {
						throw new FunctionException((byte) 5);
					}
					origin = Math.floor(origin);

					// The first counted value seeds the result, and later values fold in pairwise.
					// For example, gcd(gcd(12, 18), 8) = gcd(6, 8) = 2.
					if (count == 0) {
						retValue = origin;
					} else {
						retValue = gcd(retValue, origin);
					}
					count++;
				} catch (SkipException ex) {
				}
			}
			// If every value was skipped, the result is error code 5 rather than 0.
			if (count == 0) {
				throw new FunctionException((byte) 5);
			}
		} catch (FunctionException fe) {
			throw fe;
		} catch (Exception e) {
			// Any non-FunctionException failure while reading values yields 0.
			return 0L;
		}
		return (long) retValue;
	}

	/**
	 * This method calculates the greatest common divisor by Euclidean algorithm.
	 * Remainders are truncated to integers; the loop stops when the divisor drops below 1.
	 */
	public static final double gcd(double ax, double ay) {
		double a = 0, b = 0;
		// The larger value goes into a. If the order were reversed, the loop would only spend one
		// extra step swapping them.
		if (ax > ay) {
			a = ax;
			b = ay;
		} else {
			a = ay;
			b = ax;
		}

		// The loop stops once b < 1, so gcd(x, 0) returns x and gcd(0, 0) returns 0. Example: 18 %
		// 12 = 6, then 12 % 6 = 0, which returns 6.
		while (!(b < 1)) {
			double temp = a % b;
			a = b;
			// The remainder is cast to long, which drops fractions.
			b = (long) temp;
		}

		return a;
	}
}
