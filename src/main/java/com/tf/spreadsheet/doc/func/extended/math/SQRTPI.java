/*
 * Evaluates the one-argument function that returns the square root of its argument times pi.
 * evaluate turns argVals[0] into a double through the SingleValueFunction returned by getCacheC,
 * and sqrtPi computes the root. A FunctionException becomes a FormulaError carrying its code, and
 * any other Throwable is logged and becomes error code 2.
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
 * 지정된 숫자에 pi를 곱한 값의 제곱근을 반환합니다.
 */
public class SQRTPI extends BaseFunction {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getArgCount() {
		return 1;
	}

	private static final int[] argTypes = { 3 };

	private static final int[] refTypes = { 1 };

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getDims() {
		return refTypes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}

	/**
	 * SQRTPI 함수를 초기화합니다.
	 */
	public SQRTPI() {
		argIndex = 0;
		flags = 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object evaluate(Spreadsheet book, Object[] argVals, int sheetIndex, int startRow, int startCol, int endRow, int endCol, byte valueType, boolean hasArrayFormulaCell) {

		try {
			SingleValueFunction eval = getCacheC(book);
			eval.setRangeArguments(sheetIndex, startRow, startCol, 0, 0);
			double value = eval.evaluateValue(argVals[0]);
			return new Double(sqrtPi(value));
		} catch (FunctionException fnExc) {
			return new FormulaError(fnExc.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}

	private static double sqrtPi(double dParam) throws FunctionException {

		// The computation holds the class lock, so concurrent calls run one at a time.
		synchronized (SQRTPI.class) {
			double dRet = Math.sqrt(dParam * Math.PI);

			// A negative argument makes Math.sqrt return NaN, e.g. -1 gives sqrt(-pi) = NaN, which
			// is reported as error code 5 instead of a number.
			if (Double.isNaN(dRet) || Double.isInfinite(dRet)) {
				throw new FunctionException((byte) 5);
			}

			return dRet;
		}
	}
}
