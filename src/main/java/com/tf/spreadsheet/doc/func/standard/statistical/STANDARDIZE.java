/*
 * Returns the standard score (x − mean) / standard deviation for three single values read through
 * the cached single-value evaluator. evaluate reads the three arguments in order and passes them
 * to standardize. FunctionException becomes a FormulaError; other throwables are logged and mapped
 * to error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class STANDARDIZE extends BaseFunction {

	private static final int argumentTypes[] =
			new int[] { 1, 1,
					1 };

	@Override public final Object evaluate(Spreadsheet sheet, Object args[], int p_curRow, int p_curCol,
			int p_curSheet, int p_curWorkbook, int p_curArrayColumn, byte p_curRefKind,
			boolean p_isRowRelative) {
		try {
			SingleValueFunction fu = getCacheC(sheet);
			fu.setArgs(p_curRow, p_curCol, p_curSheet);
			return new Double(standardize(fu.evaluateValue(args[0]), fu.evaluateValue(args[1]),
					fu.evaluateValue(args[2])));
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

	public STANDARDIZE() {
		resultType = 1;
		argIndex = 10;
		flags = 1;
	}

	private synchronized static double standardize(double x, double mx, double sx) throws FunctionException {
		// A zero or negative deviation gives error 5. Otherwise, for example, x = 12 with mean 10
		// and deviation 4 gives 0.5.
		if (sx <= 0.0) {
			throw new FunctionException((byte) 5);
		}

		return (x - mx) / sx;
	}
}
