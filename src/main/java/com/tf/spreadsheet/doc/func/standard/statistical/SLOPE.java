/*
 * Computes the slope of the least-squares line through paired points, with the first argument
 * giving the y values and the second the x values. evaluate builds one iterator per range through
 * the shared cached collector. slope receives them as v2 (y) and v1 (x) and walks their cursors
 * together, summing only pairs where both values are numeric. FunctionException becomes a
 * FormulaError; other throwables are logged and mapped to error code 2.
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
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class SLOPE extends BaseFunction {

	private static final int argumentTypes[] = new int[] { 2, 2 };

	@Override public final Object evaluate(Spreadsheet sheet, Object args[], int p_curRow, int p_curCol,
			int p_curSheet, int p_curWorkbook, int p_curArrayColumn, byte p_curRefKind,
			boolean p_isRowRelative) {
		try {
			ValueCollectorFunction vcf = getCacheA(sheet);
			vcf.setArgs(p_curRow, 1073742852, 16777473);
			vcf.markEnabledD(true);

			ArgIterator ai1 = FormulaArgs.buildArgs(sheet, p_curRow, new Object[] { args[0] }, vcf, null);
			ArgIterator ai2 = FormulaArgs.buildArgs(sheet, p_curRow, new Object[] { args[1] }, vcf, null);

			return new Double(slope(ai1, ai2));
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

	public SLOPE() {
		resultType = 1;
		emptyResult = FunctionConstants.REF_ERROR;
		argIndex = 9;
		flags = 17;
	}

	private synchronized static double slope(ArgIterator v2, ArgIterator v1) throws FunctionException {

		double sX = 0.0, sX2 = 0.0, sY = 0.0, sXY = 0.0, result;
		int n = 0;

		// Empty input gives error 1 and unequal sizes give error 6, both checked before reading.
		if (v2.getSize() == 0 || v1.getSize() == 0) {
			throw new FunctionException((byte) 1);
		}

		if (v2.getSize() != v1.getSize()) {
			throw new FunctionException((byte) 6);
		}

		ArgumentCursor o1 = v1.createCursor();
		ArgumentCursor o2 = v2.createCursor();

		while (o1.hasNext()) {
			o2.hasNext();
			double x, y;
			try {
				x = o1.nextDouble();
			}
			catch (SkipException e) {
				// A skipped x still consumes the paired y so both cursors stay aligned.
				try {
					o2.nextDouble();
				}
				catch (SkipException f) {
				}
				continue;
			}

			try {
				y = o2.nextDouble();
				sX2 += x * x;
				sXY += x * y;
				sX += x;
				sY += y;
				n++;
			}
			catch (SkipException e) {
			}
		}

		// n*Σx² − (Σx)² is zero when all x are equal or no pair was read, and that case gives
		// error 5.
		double denominator = n * sX2 - sX * sX;
		if (denominator == 0) {
			throw new FunctionException((byte) 5);
		}

		// Example: x = 1,2,3 and y = 2,4,6 give (3*28 − 6*12)/(3*14 − 36) = 12/6 = 2.
		result = (n * sXY - sX * sY) / denominator;
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
