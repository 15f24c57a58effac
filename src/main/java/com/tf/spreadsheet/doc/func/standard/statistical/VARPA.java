/*
 * Evaluates a population variance over all operands by running VARP.computeVariance on an iterator
 * built from a collector configured by setArrayArguments, setValue and setFlagB. A
 * FunctionException becomes a FormulaError with its code, and any other throwable is logged and
 * mapped to error code 2.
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

public class VARPA extends BaseFunction{
	@Override
	public final Object evaluate(Spreadsheet refSpreadsheet, Object[] operands,
			int refSheetIndex, int column, int row, int startColumn,
			int startRow, byte extCode, boolean ddeIncr)
	{
		try {
			ValueCollectorFunction collector = BaseFunction.getCacheA(refSpreadsheet);
			// This collector setup is the only difference from VARP's evaluate, since the variance
			// formula itself is shared.
			collector.setArrayArguments(refSheetIndex, operands, 0, 16777736);
			collector.setValue(1, (byte) 0);
			collector.setFlagB(true);
			ArgIterator range = FormulaArgs.buildArgs(refSpreadsheet, refSheetIndex, operands, collector);
			return new Double(VARP.computeVariance(range));
		} catch (FunctionException fe){
    		return new FormulaError(fe.m_error);
        } catch (Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
	}
	
	private static final int paramTypes56[] = new int[] { 6 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes56;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}
	
	public VARPA() {
		resultType = 1;
		argIndex = 5;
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
