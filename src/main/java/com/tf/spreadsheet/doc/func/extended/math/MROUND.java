/*
 * Rounds a number to the nearest multiple of a second number, dividing to get a count of
 * multiples, rounding that count and scaling back; a zero multiple returns 0 without further
 * checks.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Returns a number rounded to the desired multiple.
 * 
 * MROUND(number,multiple)
 * 
 * Number is the number to round. Multiple is the multiple to which you want to round number.
 */
public class MROUND extends BaseFunction {

	/**
	 * argument of function.
	 */
	private static final int[] paramTypes33 = { 3, 3 };
	private static final int[] paramFlags = { 0x1, 0x1 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes33;
	}

	@Override
	public final int[] getDims() {
		return paramFlags;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	public MROUND() {
		argIndex = 1;
		flags = 0x1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] args, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {
		try {
			SingleValueFunction singleValueFunction = BaseFunction.getCacheC(v);
			singleValueFunction.setRangeArguments(c, r, o, 0, 0);
			double result = 0;
			double number = singleValueFunction.evaluateValue(args[0]);
			double multiple = singleValueFunction.evaluateValue(args[1]);
			if (multiple != 0) {
				result = number / multiple;
				// A negative quotient means number and multiple differ in sign, which raises error
				// code 5; a quotient of 0 passes.
				if (result < 0)
					throw new FunctionException((byte) 5);
				// Math.round rounds halves up, so 7.5 with multiple 5 gives 1.5, then 2, then 10,
				// and -7.5 with -5 gives -10.
				result = multiple * (Math.round(result));
				// A non-finite product, such as an infinite multiple times a count of 0, raises
				// error code 5.
				if (Double.isInfinite(result) || Double.isNaN(result)) {
					throw new FunctionException((byte) 5);
				}
			}
			return new Double(result);
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}
}
