/*
 * Computes the multinomial coefficient of a list of values as the factorial of their sum divided
 * by the product of their factorials, using FACT.factorial for each. Values are read from a
 * collector-built iterator, each truncated to int; values the cursor skips are left out of both
 * the sum and the product. Errors from the arithmetic surface as error codes 1 or 5.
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
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.standard.math.FACT;

/**
 * Returns the multinomial of a set of numbers.
 * 
 * MULTINOMIAL(number1,number2,...)
 * 
 * If any value is not an integer, it is truncated.
 */
public class MULTINOMIAL extends BaseFunction {

	/**
	 * argument of function.
	 */
	private static final int[] paramTypes34 = { 6 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes34;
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

	public MULTINOMIAL() {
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

			return new Double(multinomialOfArgs(args2));
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	/**
	 * Returns the multinomial of the given values.
	 * 
	 * @param args
	 *            the ArgIterator that contains the values from which the multinomial are
	 *            calculated.
	 * @return the multinomial value or exception is raised.
	 */
	private static double multinomialOfArgs(ArgIterator args) throws FunctionException {
		double result = 0;
		// The whole computation runs under the class lock, so concurrent calls from any thread run
		// one at a time.
		synchronized (MULTINOMIAL.class) {
			try {
				ArgumentCursor cursor = args.createCursor();
				// The product starts at 1, the empty product; for 2 and 3 it becomes 2! * 3! = 12.
				double denominator = 1;
				double sum = 0;
				while (cursor.hasNext()) {
					try {
						int num = (int) cursor.nextDouble();
						sum += num;
						denominator *= FACT.factorial(num);
					} catch (SkipException e) {
					}
				}
				// sum now holds the factorial of the total; for 2 and 3 that is 5! = 120, so the
				// result is 120 / 12 = 10.
				sum = FACT.factorial((int) sum);
				if (denominator == 0) {
					throw new FunctionException((byte) 1);
				}

				result = sum / denominator;

				// A quotient that overflows to infinity or is NaN raises error code 5.
				if (Double.isInfinite(result) || Double.isNaN(result)) {
					throw new FunctionException((byte) 5);
				}
			} catch (FunctionException e) {
				throw e;
			}
		}
		return result;
	}
}
