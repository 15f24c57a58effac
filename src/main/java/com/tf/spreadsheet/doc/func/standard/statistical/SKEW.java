/*
 * Computes the sample skewness of all arguments. evaluate gathers every argument into one iterator
 * through the cached collector and returns error 1 when it holds fewer than three items. skewness
 * takes the mean from AVERAGE.average and the standard deviation from STDEV.stdevOfRange over the
 * same iterator. A fresh cursor then sums the cubed standardized deviations. FunctionException
 * becomes a FormulaError; other throwables are logged and mapped to error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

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
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

public class SKEW extends BaseFunction {
	private static final int argumentTypes[] =
			new int[] { 6 };

	@Override public final Object evaluate(Spreadsheet sheet, Object args[], int p_curRow, int p_curCol,
			int p_curSheet, int p_curWorkbook, int p_curArrayColumn, byte p_curRefKind,
			boolean p_isRowRelative) {
		try {
			ValueCollectorFunction vcf = getCacheA(sheet);
			vcf.setArgs(p_curRow, 0, 0);
			vcf.markEnabledD(true);
			ArgIterator ai1 = FormulaArgs.buildArgs(sheet, p_curRow, args, vcf);
			if (ai1.getSize() < 3) {
				return new FormulaError((byte) 1);
			}
			return new Double(skewness(ai1));
		}
		catch (FunctionException e) {
			return new FormulaError(e.m_error);
		}
		catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	@Override public final int[] getArgKinds() {
		return argumentTypes;
	}

	@Override public final int getArgCount() {
		return 1;
	}

	@Override public final boolean isRangeArg() {
		return false;
	}

	@Override public final boolean isArray() {
		return true;
	}

	public SKEW() {
		resultType = 1;
		argIndex = 5;
		flags = 1;
	}

	private static double skewness(ArgIterator it) throws FunctionException {
		double prom = AVERAGE.average(it);

		double result = 0.0;
		int n = 0;

		n = it.getSize();
		// Guards the (n − 1)(n − 2) divisor below, which is zero for n of 1 or 2.
		if (n < 3) {
			throw new FunctionException((byte) 1);
		}

		double std = STDEV.stdevOfRange(it);
		// A zero deviation, as when all values are equal, would otherwise divide by zero in the
		// loop.
		if (std == 0.0) {
			throw new FunctionException((byte) 1);
		}

		ArgumentCursor iterator = it.createCursor();
		while (iterator.hasNext()) {
			try {
				result += Math.pow((iterator.nextDouble() - prom) / std, 3);
			}
			catch (SkipException e) {
			}
		}
		// Scales the sum by n / ((n − 1)(n − 2)); for n = 3 the factor is 3/2.
		result *= (n) / (double) ((n - 1) * (n - 2));
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
