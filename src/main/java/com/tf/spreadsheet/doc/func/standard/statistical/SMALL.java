/*
 * Returns the k-th smallest number from a range. evaluate collects the first argument's numbers
 * into an array. It evaluates the second argument with setFlagB(true) and converts it to an int
 * with toInt. kthSmallest then sorts the array in place with quickSort and picks index k − 1.
 * FunctionException becomes a FormulaError; other throwables are logged and mapped to error code
 * 2.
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

public class SMALL extends BaseFunction {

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
			svf.setFlagB(true);
			double ksmallest = svf.evaluateValue(args[1]);
			int such = toInt(Double.valueOf(ksmallest));
			return new Double(kthSmallest(dargs, such));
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

	public SMALL() {
		resultType = 1;
		argIndex = 42;
		flags = 1;
	}

	private synchronized static double kthSmallest(double args[], int k) throws FunctionException {
		// k must lie between 1 and the number of values; for example, 3 values with k = 4 give
		// error 5.
		if (k <= 0 || args.length == 0 || args.length < k) {
			throw new FunctionException((byte) 5);
		}

		args = quickSort(args, 0, args.length - 1);
		return args[k - 1];
	}

	/**
	 * Uses the middle element as pivot and parks it at lo. Smaller elements are swapped forward
	 * behind i, then the pivot is swapped into position i. Afterwards everything before i is
	 * smaller and everything after is greater or equal.
	 */
	private synchronized static int partition(double[] a, int lo, int hi) {
		int i = lo;
		double tmp;
		// The unsigned shift keeps the midpoint non-negative even if hi + lo overflows int.
		int m = (hi + lo) >>> 1;
		double pivot = a[m];
		a[m] = a[lo];
		a[lo] = pivot;

		for (int h = lo + 1; h <= hi; h++) {
			if (a[h] < pivot) {
				i++;
				tmp = a[i];
				a[i] = a[h];
				a[h] = tmp;
			}
		}
		tmp = a[lo];
		a[lo] = a[i];
		a[i] = tmp;
		return i;
	}

	/**
	 * Quick sort.
	 */
	public synchronized static double[] quickSort(double a[], int lo, int hi) {
		// Sorts a[lo..hi] in place and returns the same array. Positions p..e hold the pivot value
		// and are final, so only lo..p−1 and e+1..hi recurse.
		if (lo < hi) {
			int p = partition(a, lo, hi);
			// gather values equal to the pivot right after it so they are not sorted again
			int e = p;
			for (int h = p + 1; h <= hi; h++) {
				if (a[h] == a[p]) {
					e++;
					double tmp = a[e];
					a[e] = a[h];
					a[h] = tmp;
				}
			}
			quickSort(a, lo, p - 1);
			quickSort(a, e + 1, hi);
		}
		return a;
	}
}
