package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Returns a random number between the numbers you specify.
 * 
 * RANDBETWEEN(bottom,top)
 * 
 * Bottom is the smallest integer RANDBETWEEN will return.
 * Top is the largest integer RANDBETWEEN will return.
 */
public class RANDBETWEEN extends BaseFunction {

	/**
	 * argument of function.
	 */
	private static final int[] paramTypes36 = { 3, 3 };
	private static final int[] paramFlags = { 0x1, 0x1 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes36;
	}

	@Override
	public final int[] getDims() {
		return paramFlags;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	public RANDBETWEEN() {
		argIndex = 1;
		flags = 0x1;
	}

	@Override
	public final boolean isReference() {
		return true;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] args, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {
		try {
			SingleValueFunction singleValueFunction = BaseFunction.getCacheC(v);
			singleValueFunction.setRangeArguments(c, r, o, 0, 0);
			double min = singleValueFunction.evaluateValue(args[0]);
			double max = singleValueFunction.evaluateValue(args[1]);
			// Bottom is raised and top lowered to the nearest integer. From here on, max holds
			// the span. A top below bottom raises error code 5. Equal bounds give a span of 0,
			// which returns bottom.
			min = Math.ceil(min);
			max = Math.floor(max) - min;
			if (max < 0)
				throw new FunctionException((byte) 5);
			// Math.random() lies in [0, 1), so the raw value lies in [bottom, top + 1).
			double result = (max + 1) * Math.random() + min;

			// With bottom 1 and top 3, [1, 2) gives 1, [2, 3) gives 2 and [3, 4) gives 3.
			// Every integer in the range therefore gets the same weight.
			result = Math.floor(result);
			if (Double.isInfinite(result) || Double.isNaN(result)) {
				throw new FunctionException((byte) 5);
			}
			return new Double(result);
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}
}
