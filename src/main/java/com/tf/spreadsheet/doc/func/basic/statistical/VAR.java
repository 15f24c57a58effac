/*
 * Computes the sample variance of formula arguments: evaluate gathers values through a cached
 * collector and an argument iterator, and computeVariance combines their sum, sum of squares and
 * count. computeVarianceArray applies the same formula to a double array. Both throw
 * FunctionException for fewer than two values or a non-finite result, and evaluate returns that as
 * a FormulaError.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

/**
 * VAR worksheet function: sample variance of its arguments.
 */
public class VAR extends BaseFunction {

	
	public VAR() {
		resultType = 1;
		argIndex = 98;
		flags = 1;
	}

	private static final int[] requiredArgs = {6};
	@Override
	public final int[] getArgKinds() {
		return requiredArgs;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	@Override
	public final boolean isArray() {
		return true;
	}

	@Override
	public final boolean isRangeArg() {
		return false;
	}

	@Override
	public final Object evaluate(Spreadsheet grid, Object[] args, int doIndx, int rowIndx, int colIndx, int width, int height, byte event, boolean copied) {
		try {
			// VAR(number)

			ValueCollectorFunction fun = BaseFunction.getCacheA(grid);
			fun.setArrayArguments(doIndx, args, 0, 0);
			fun.markEnabledD(true);
			fun.setFlagB(true);
			ArgIterator iter = FormulaArgs.buildArgs(grid, doIndx,	args, fun);

			double result = computeVariance(iter);

			Object resultObj = new Double(result);
			// In array mode the scalar result is returned as a 1x1 matrix instead of a bare
			// Double.
			if (FormulaUtils.isArrayMode(event)) {
				resultObj = new Object[][]{{resultObj}};
			}

			return resultObj;

		} catch (FunctionException fe) {
			return new FormulaError(fe.m_error);
		} catch (Throwable ee) {
			return ErrorValue.logErrorAndCreateFormulaError(ee, TFLog.Category.CALC, ee, (byte) 2);
		}
	}

	public static final double computeVariance(
		ArgIterator iter
	) throws FunctionException{
		// Locks on the class, so variance computations from all threads run one at a time.
		synchronized(VAR.class){
			double x = SUM.sumValues(iter);
			double xx = SUMSQ.sumSquares(iter);
			
			int n = iter.getSize();
			// The cast applies to n - 1, so n(n-1) is multiplied in long and cannot overflow int;
			// it is zero only for n of 0 or 1.
			long ddof = (long) (n - 1) * n;
			
			if (ddof == 0) {
				throw new FunctionException((byte) 1);
			}
			
			// Uses the single-pass form (nΣx² − (Σx)²) / (n(n−1)); for 1, 2, 3 this is (3·14 − 36)
			// / 6 = 1.
			double var = ((n * xx) - (x * x)) / ddof;
			
			if (Double.isInfinite(var) || Double.isNaN(var)) {
				throw new FunctionException((byte) 5);
			}
			
			return var;
		}
	}

	public static final double computeVarianceArray(
		double[] values
	) throws FunctionException{
		synchronized(VAR.class){
			double x = SUM.sumArray(values);
			double xx = SUMSQ.sumArraySquares(values);
			
			// An empty array gives (-1)·0 and a single value gives 0·1, so both reach the error
			// below.
			long ddof = (long) (values.length - 1) * values.length;
			
			if (ddof == 0) {
				throw new FunctionException((byte) 1);
			}
			
			double var = ((values.length * xx) - (x * x)) / ddof;
			
			if (Double.isInfinite(var) || Double.isNaN(var)) {
				throw new FunctionException((byte) 5);
			}
			
			return var;
		}
	}
}
