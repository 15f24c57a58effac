/*
 * Evaluates a variance over all operands through a collector configured by setArrayArguments,
 * markEnabledD and setFlagB, then computes it with VAR.computeVariance. A FunctionException
 * becomes a FormulaError with its code, and any other throwable is logged and mapped to error code
 * 2.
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
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;

public class VARA extends BaseFunction {
	@Override
	public final Object evaluate(Spreadsheet refSpreadsheet, Object[] operands,
			int refSheetIndex, int column, int row, int startColumn,
			int startRow, byte extCode, boolean ddeIncr)
	{
		try {
			ValueCollectorFunction collector = BaseFunction.getCacheA(refSpreadsheet);
			// All operands from index 0 go to the collector, and both flags are set before
			// buildArgs so the iterator is built with them.
			collector.setArrayArguments(refSheetIndex, operands, 0, 514);
			collector.markEnabledD(true);
			collector.setFlagB(true);
			ArgIterator range = FormulaArgs.buildArgs(refSpreadsheet, refSheetIndex, operands, collector);
			return new Double(VAR.computeVariance(range));
		} catch (FunctionException fe){
    		return new FormulaError(fe.m_error);
        } catch (Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
	}

	private static final int paramTypes54[] = new int[] { 6 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes54;
	}

	public VARA() {
		resultType = 1;
		argIndex = 5;
		flags = 1;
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
}
