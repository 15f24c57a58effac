/*
 * Computes the probability that an outcome from one range falls between a lower and an upper
 * bound, using a parallel range of probabilities. evaluate builds two argument iterators from the
 * first two arguments through the same cached collector and reads the bounds as single values. It
 * then hands everything to probability, which first checks the probability range and then walks
 * both ranges in step. When the fourth argument is absent or the null marker, the upper bound
 * equals the lower, so only outcomes equal to it count. FunctionException becomes a FormulaError;
 * any other throwable is logged and mapped to error code 2.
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
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.util.TextUtils;

public class PROB extends BaseFunction {

	private static final int argumentTypes[] = new int[] { 2, 2, 1, 1 };

	@Override
	public final Object evaluate(Spreadsheet sheet, Object args[], int p_curRow, int p_curCol,
			int p_curSheet, int p_curWorkbook, int p_curArrayColumn, byte p_curRefKind,
			boolean p_isRowRelative) {
		try {
			ValueCollectorFunction xvals = getCacheA(sheet);
			xvals.setArgs(p_curRow, 1073741824, 0);
			// Both iterators share xvals, which setArgs configured once above.
			ArgIterator x = FormulaArgs.buildArgs(sheet, p_curRow, new Object[] { args[0] }, xvals);
			ArgIterator prob = FormulaArgs.buildArgs(sheet, p_curRow, new Object[] { args[1] }, xvals);

			SingleValueFunction fu = getCacheC(sheet);
			fu.setArgs(p_curRow, p_curCol, p_curSheet);

			double a = fu.evaluateValue(args[2]);
			double b;
			if (args.length == 4 && args[3] != FunctionConstants.NULL_VALUE) {
				b = fu.evaluateValue(args[3]);
			}
			else {
				b = a;
			}

			return new Double(probability(x, prob, a, b));
		}
		catch (FunctionException e) {
			return new FormulaError(e.m_error);
		}
		catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	@Override
	public final int[] getArgKinds() {
		return argumentTypes;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	public PROB() {
		resultType = 1;
		argIndex = 44;
		flags = 18;
	}

	private static double probability(ArgIterator x, ArgIterator prob, double a, double b) throws FunctionException {

		ArgumentCursor pri;

		int len1 = 0;
		int len2 = 0;

		double sum = 0.0;
		double result = 0.0;

		ArgumentCursor ai = prob.createCursor();
		// First pass: every probability must lie in [0, 1]. Values the cursor skips through
		// SkipException are ignored and not counted in len1.
		while (ai.hasNext()) {
			try {
				double p = ai.nextDouble();
				if (p < 0.0 || p > 1.0) {
					throw new FunctionException((byte) 5);
				}
				sum += p;
				len1++;
			}
			catch (SkipException e) {
			}
		}

		// the probabilities must add up to 1
		if (TextUtils.cleanDoubleNoise(sum) != 1d) {
			throw new FunctionException((byte) 5);
		}

		// sum
		ai = x.createCursor();
		pri = prob.createCursor();
		double value;
		while (ai.hasNext()) {
			try {
				// Keeps the probability cursor in step with the outcome cursor before reading; the
				// returned flag is not used.
				pri.hasNext();
				value = ai.nextDouble();
				double pr = pri.nextDouble();

				// The range is inclusive: with a = 2 and b = 4, outcomes 2, 3 and 4 add their
				// probabilities and 5 does not.
				if (a <= value && value <= b) {
					result += pr;
				}
				len2++;
			}
			catch (SkipException e) {
			}
		}

		// Both ranges without readable values give error 6, exactly one empty gives error 5, and
		// differing counts give error 6.
		if (len2 == 0 && len1 == 0) {
			throw new FunctionException((byte) 6);
		}
		else if (len2 == 0 || len1 == 0) {
			throw new FunctionException((byte) 5);
		}

		if (len2 != len1) {
			throw new FunctionException((byte) 6);
		}
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		return result;
	}
}
