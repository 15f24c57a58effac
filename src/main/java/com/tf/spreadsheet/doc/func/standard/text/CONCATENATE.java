/*
 * Implements a spreadsheet text function that joins all of its operands into one string. evaluate
 * hands the raw operands to the spreadsheet's shared TextArgCollector, unescapes each collected
 * text, then concatenate appends them in order. More than 30 texts give error 2, a failure while
 * appending gives error 5, and other throwables are logged and reported as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.TextArgCollector;

public class CONCATENATE extends BaseFunction {
	private static final int[] argTypes = new int[] { 4, };

	public CONCATENATE() {
		super();
		resultType = 1;
		emptyResult = "";
		argIndex = 17;
		flags = 12;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}

	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}

	@Override
	public final boolean isVolatile() {
		return true;
	}

	@Override
	public final Object evaluate(Spreadsheet p_spreadsheet, Object[] p_operands, int p_row, int p_col,
			int p_index, int p_fmt, int p_nParam, byte p_precedence, boolean p_hasRefernce) {

		try {
			final TextArgCollector argTK = BaseFunction.getCacheE(p_spreadsheet);

			// Only the row is passed to the shared collector, and its operand list is replaced on
			// every call, so the collector holds the state of the latest evaluation only.
			argTK.setArgs(p_row, 0, 0);
			argTK.values = p_operands;

			String text[] = argTK.collectTexts();
			for (int i = 0; i < text.length; i++) {
				text[i] = FormulaArgs.unescapeText(text[i]);
			}
			Object retObj = concatenate(text);

			return retObj;
		} catch (FunctionException p_excpt) {
			return new FormulaError(p_excpt.m_error);
		} catch (Throwable exc) {
			TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
			return new FormulaError((byte) 2);
		}
	}

	private synchronized static String concatenate(String[] p_text) throws FunctionException {

		// The limit counts collected texts, not characters: 31 texts fail with error 2 even when
		// all of them are empty.
		if (p_text.length > 30) {
			throw new FunctionException((byte) 2);
		}
		StringBuffer buffer = new StringBuffer();
		try {
			for (int i = 0; i < p_text.length; i++) {
				buffer.append(p_text[i]);
			}
		} catch (Exception excpt) {
			throw new FunctionException((byte) 5);
		}
		return buffer.toString();
	}
}
