/*
 * Computes a standard deviation over all arguments by building one argument iterator and
 * delegating to STDEV.stdevOfRange. The cached collector is configured through several setters
 * before buildArgs is called. A second, freshly constructed collector is passed to buildArgs
 * alongside it. FunctionException becomes a FormulaError; other throwables are logged and mapped
 * to error code 2.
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
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

public class STDEVA extends BaseFunction {

	private static final int argumentTypes[] = new int[] { 6 };

	@Override public final Object evaluate(Spreadsheet sheet, Object args[], int p_curRow, int p_curCol,
			int p_curSheet, int p_curWorkbook, int p_curArrayColumn, byte p_curRefKind,
			boolean p_isRowRelative) {
		try {
			ValueCollectorFunction vcf = getCacheA(sheet);
			vcf.setArgs(p_curRow, 514, 520);
			vcf.markEnabledD(true);
			vcf.setValue(1, (byte) 0);
			vcf.markEnabledDE(true);
			vcf.markFlagF(false);
			// vcf2 is constructed on every call rather than taken from the sheet cache, so its
			// settings never carry over between evaluations.
			ValueCollectorFunction vcf2 = new ValueCollectorFunction(sheet, 572670498, 286343457);
			vcf2.setArgs(p_curRow, 0, 0);
			ArgIterator ai = FormulaArgs.buildArgs(sheet, p_curRow, args, vcf, vcf2);

			return new Double(STDEV.stdevOfRange(ai));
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

	public STDEVA() {
		resultType = 1;
		argIndex = 5;
		flags = 1;
	}
}
