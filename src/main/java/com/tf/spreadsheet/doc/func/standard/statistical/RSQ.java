/*
 * Computes the squared Pearson correlation of two equally sized ranges. evaluate builds one
 * argument iterator per range through the same cached collector. rSquared then walks both cursors
 * together, accumulating sums, squares and cross products only where both sides yield a number.
 * FunctionException becomes a FormulaError; other throwables are logged and mapped to error code
 * 2.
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

public class RSQ extends BaseFunction {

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

			return new Double(rSquared(ai1, ai2));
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

	public RSQ() {
		resultType = 1;
		emptyResult = FunctionConstants.REF_ERROR;
		argIndex = 9;
		flags = 17;
	}

	private static double rSquared(ArgIterator v1, ArgIterator v2) throws FunctionException {

		double sD1 = 0.0, sD2 = 0.0, s1 = 0.0, s2 = 0.0, sD = 0.0, result;
		int n = 0;

		// An empty range gives error 1 and unequal sizes give error 6; both are checked before any
		// value is read.
		if (v2.getSize() == 0 || v1.getSize() == 0) {
			throw new FunctionException((byte) 1);
		}

		if (v2.getSize() != v1.getSize()) {
			throw new FunctionException((byte) 6);
		}

		// o1 reads the second range and o2 the first; r squared is symmetric, so the swap does not
		// change the result.
		ArgumentCursor o1 = v2.createCursor();
		ArgumentCursor o2 = v1.createCursor();

		while (o1.hasNext()) {
			o2.hasNext();
			double oo1, oo2;
			try {
				oo1 = o1.nextDouble();
			}
			catch (SkipException e) {
				// The paired value from the other range is consumed and discarded so the two
				// cursors stay aligned.
				try {
					o2.nextDouble();
				}
				catch (SkipException f) {
				}
				continue;
			}

			// If this value is skipped, the pair is dropped; its partner was already read from o1.
			try {
				oo2 = o2.nextDouble();
				sD += oo1 * oo2;
				sD1 += oo1 * oo1;
				sD2 += oo2 * oo2;
				s1 += oo1;
				s2 += oo2;
				n++;
			}
			catch (SkipException e) {
			}
		}

		// Product of the two variance terms of the form n*Σv² − (Σv)². It is zero when either side
		// is constant or no pair was read, which gives error 1.
		double denominator = (n * sD2 - s2 * s2) * (n * sD1 - s1 * s1);
		if (denominator == 0.0) {
			throw new FunctionException((byte) 1);
		}

		// For example, values 1,2,3 paired with 2,4,6 give (3*28 − 6*12)/sqrt(6*24) = 12/12 = 1,
		// which the check below squares in place to 1.
		result = (n * sD - s1 * s2) / Math.sqrt(denominator);
		if (Double.isInfinite(result *= result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
