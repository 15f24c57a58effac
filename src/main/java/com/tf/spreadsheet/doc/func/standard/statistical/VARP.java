/*
 * Computes a population variance as (n * sum of squares - sum squared) / n squared, from either a
 * double array or an argument iterator. evaluate builds the iterator over all operands and uses
 * the iterator form. Empty input throws code 1, and an infinite or NaN variance throws code 5.
 * Both forms lock on VARP.class, so calls from different threads run one at a time.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class VARP extends BaseFunction{
	@Override
	public final Object evaluate(Spreadsheet refSpreadsheet, Object[] operands,
			int refSheetIndex, int column, int row, int startColumn,
			int startRow, byte extCode, boolean ddeIncr)
	{
		try {
			ValueCollectorFunction collector = BaseFunction.getCacheA(refSpreadsheet);
			collector.setArgs(refSheetIndex, 0, 0);
			collector.markEnabledD(true);
			collector.setFlagB(true);
			ArgIterator range = FormulaArgs.buildArgs(refSpreadsheet, refSheetIndex, operands, collector);
			return new Double(computeVariance(range));
		} catch (FunctionException fe){
    		return new FormulaError(fe.m_error);
        } catch (Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
	}

	public static final double computeVariance(double[] arr) throws FunctionException {
		synchronized (VARP.class) {
			double sumX = SUM.sumArray(arr);
			double sumSqrX = SUMSQ.sumArraySquares(arr);
			// The sums are taken first, so an empty array reaches this check with both sums
			// already computed and then throws code 1.
			if (arr.length == 0) {
				throw new FunctionException((byte) 1);
			}
			// For example, {1, 2, 3} gives sumX 6 and sumSqrX 14, so the variance is (3*14 - 36) /
			// 9 = 0.667.
			double var = (arr.length * sumSqrX - sumX * sumX) / ((double) arr.length * arr.length);

			if (Double.isInfinite(var) || Double.isNaN(var)) {
				throw new FunctionException((byte) 5);
			}

			return var;
		}
	}
	
	public static final double computeVariance(ArgIterator range)
	throws FunctionException {
		synchronized (VARP.class) {
			double sumX = SUM.sumValues(range);
			double sumSqrX = SUMSQ.sumSquares(range);
			// n comes from getSize of the range. The cast on the next line makes n * n a double
			// product, so large counts do not overflow int.
			int n = range.getSize();
			if (n == 0) {
				throw new FunctionException((byte) 1);
			}
			double var = (n * sumSqrX - sumX * sumX) / ((double) n * n);

			if (Double.isInfinite(var) || Double.isNaN(var)) {
				throw new FunctionException((byte) 5);
			}

			return var;
		}
	}
	
	private static final int paramTypes55[] = new int[] { 6 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes55;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}
	
	public VARP() {
		resultType = 1;
		argIndex = 98;
		flags = 1;
	}

	@Override
	public final boolean isArray() {
		return true;
	}

	@Override
	public final boolean isRangeArg() {
		return false;
	}
}
