/*
 * Computes the least common multiple of any number of values by folding them left to right: each
 * value is truncated toward zero, checked for sign, and combined with the running result through a
 * / GCD.gcd(a, b) * b. Values the cursor skips do not count, and a run with no counted values
 * yields error code 2.
 */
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
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

/**
 * Returns the least common multiple.
 * 
 * LCM(number1,number2,...)
 * 
 * If any value is not an integer, it is truncated.
 */
public class LCM extends BaseFunction {

	/**
	 * argument of function.
	 */
	private static final int[] paramTypes32 = { 6 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes32;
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

	public LCM() {
		emptyResult = FunctionConstants.ONE;
		argIndex = 4;
		flags = 0x1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] args, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {
		try {
			ValueCollectorFunction valueCollectorFunction = BaseFunction.getCacheA(v);
			valueCollectorFunction.setArgs(c, 2, 2);
			valueCollectorFunction.markEnabledD(true);
			ArgIterator args2 = FormulaArgs
				.buildArgs(v, c, args, valueCollectorFunction);

			return new Double(lcmOfArgs(args2));
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	/**
	 * Calculates the least common multiple from given values.
	 * 
	 * @param iter
	 *            the ArgIterator that contains the values from which the least common multiple are
	 *            calculated.
	 * @return the lcm
	 */
	private static long lcmOfArgs(ArgIterator iter) throws FunctionException {
		long ret = 0;
		try {
			int count = 0;
			ArgumentCursor cursor = iter.createCursor();
			double a = 0;
			while (cursor.hasNext()) {
				try {
					// The long cast truncates toward zero, so 4.9 becomes 4 and -0.5 becomes 0,
					// which passes the sign check.
					long n = (long) cursor.nextDouble();

					if (n < 0) {
						throw new FunctionException((byte) 5);
					}

					if (count == 0) {
						ret = n;
					} else {
						a = ret;
						double b = n;
						double gcdValue = GCD.gcd(a, b);
						// Dividing before multiplying keeps the intermediate small; for 4 and 6,
						// gcd is 2, so 4 / 2 * 6 gives 12. A zero value makes the result 0 from
						// then on.
						ret = (long) (a / gcdValue * b);
					}
					count++;
				} catch (SkipException e) {
				} catch (FunctionException fe) {
					throw fe;
				}
			}
			// Only values actually folded are counted, so arguments that are all skipped still end
			// in error code 2.
			if (count == 0) {
				throw new FunctionException((byte) 2);
			}
		} catch (FunctionException err) {
			throw err;
		}

		return ret;
	}
}
