/*
 * Returns a quartile of a set of numbers by linear interpolation between sorted values. evaluate
 * collects the first argument's numbers into an array through the cached collector, converts the
 * second argument to an int with toInt, and passes both to quartile. FunctionException becomes a
 * FormulaError; other throwables are logged and mapped to error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class QUARTILE extends BaseFunction {

	private static final int argumentTypes[] = new int[] { 3, 1 };

	@Override public final Object evaluate(Spreadsheet sheet, Object args[], int p_curRow, int p_curCol,
			int p_curSheet, int p_curWorkbook, int p_curArrayColumn, byte p_curRefKind,
			boolean p_isRowRelative) {

		try {
			ValueCollectorFunction vcf = getCacheA(sheet);
			vcf.setArguments(p_curRow, args[0]);
			double dargs[] = vcf.collectValues();
			SingleValueFunction svf = getCacheC(sheet);
			svf.setArgs(p_curRow, p_curCol, p_curSheet);
			int such = toInt(Double.valueOf(svf.evaluateValue(args[1])));
			return new Double(quartile(dargs, such));
		}
		catch (FunctionException e) {
			return new FormulaError(e.m_error);
		}
		catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	@Override public final Object[][] evaluateArray(Object[] args) {
		return FormulaUtils.createCommonArray(this, args);
	}

	@Override public final int[] getArgKinds() {
		return argumentTypes;
	}

	@Override public final int getArgCount() {
		return 1;
	}

	public QUARTILE() {
		resultType = 1;
		argIndex = 42;
		flags = 1;
	}

	/**
	 * @param index in {0, 1, 2, 3, 4}
	 */
	private synchronized static double quartile(double args[], int index) throws FunctionException {
		// Empty input, more than 8191 values, or an index outside 0..4 all give error 5.
		if (args.length == 0 || args.length > 8191) {
			throw new FunctionException((byte) 5);
		}
		if (index < 0 || index > 4) {
			throw new FunctionException((byte) 5);
		}
		args = QuickSort.sort(args);
		// k is the fractional position in the sorted array. With 5 values and index 1, k = 0.25 *
		// 4 = 1.0, so ek = 1, g = 0 and the result is the second smallest value. With 4 values and
		// index 1, k = 0.75, giving 0.25*args[0] + 0.75*args[1].
		double g, k = index * 0.25 * (args.length - 1);
		int ek = (int) k;
		g = k - ek;

		double result;
		// Handled separately because ek + 1 would run past the end when k is the last index, as
		// with index 4.
		if (Math.abs(k - (args.length - 1)) < 1e-6) {
			result = args[args.length - 1]; // k is the last index within a 1e-6 tolerance
		}
		else {
			result = (1 - g) * args[ek] + g * args[ek + 1];
		}

		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
