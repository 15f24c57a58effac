package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Returns the integer portion of a division.
 * 
 * QUOTIENT(number,denominator)
 * 
 * Number is the dividend.
 * Denominator is the divisor.
 */
public class QUOTIENT extends BaseFunction {

	/**
	 * argument of function.
	 */
	private static final int[] paramTypes35 = { 3, 3 };
	private static final int[] paramFlags = { 0x1, 0x1 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes35;
	}

	@Override
	public final int[] getDims() {
		return paramFlags;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	public QUOTIENT() {
		argIndex = 1;
		flags = 0x1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] args, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {
		try {
			SingleValueFunction singleValueFunction = BaseFunction.getCacheC(v);
			singleValueFunction.setRangeArguments(c, r, o, 0, 0);
			double num = singleValueFunction.evaluateValue(args[0]);
			double den = singleValueFunction.evaluateValue(args[1]);
			return new Double(quotient(num, den));
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	/**
	 * Returns the integer portion of the division.
	 * 
	 * @param num
	 *            dividend
	 * @param den
	 *            divisor
	 * @return the quotient value or exception is raised.
	 */
	private static double quotient(double num, double den)
		throws FunctionException {
		double result = 0.0;
		synchronized (QUOTIENT.class) {
			// The zero check must come first, because double division would return infinity or NaN
			// instead of throwing.
			if (den == 0) {
				throw new FunctionException((byte) 1);
			}
			// The long cast truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3. Quotients
			// beyond long range clamp to Long.MAX_VALUE or Long.MIN_VALUE.
			result = (long) (num / den);
			if (Double.isNaN(result) || Double.isInfinite(result)) {
				throw new FunctionException((byte) 5);
			}
		}
		return result;
	}
}
