/*
 * Implements a spreadsheet text function that returns the character code of the first character of
 * its operand. evaluate converts the operand with the spreadsheet's shared ObjectArgText helper,
 * rejects empty text with code 2, unescapes it and asks CharsetInfo for the code. Errors follow
 * the same pattern as the other text functions: a FunctionException maps to its own code, and
 * other throwables are logged and mapped to code 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharsetInfo;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class CODE extends BaseFunction {
	private static final int[] argTypes = new int[] { 1, };

	public CODE() {
		super();
		resultType = 1;
		argIndex = 11;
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

			ObjectArgText argTK = BaseFunction.getCacheF(p_spreadsheet);
			argTK.setArgs(p_row, p_col, p_index);

			String p_operand = argTK.toText(p_operands[0]);

			int code;
			// A null or empty operand has no first character, so it returns error 2 before any
			// lookup.
			if ((p_operand != null) && (p_operand.length() != 0)) {
				String p_text = FormulaArgs.unescapeText(p_operand);
				code = codeOfFirstChar(p_text);
			} else {
				return new FormulaError((byte) 2);
			}

			return new Double((double) code);
		} catch (FunctionException p_excpt) {
			return new FormulaError(p_excpt.m_error);
		} catch (Throwable exc) {
			TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
			return new FormulaError((byte) 2);
		}
	}

	private static synchronized int codeOfFirstChar(String p_text) {
		// substring(0, 1) takes one UTF-16 unit, and a lookup result of -1 is reported as code 0.
		int ch = CharsetInfo.getCode(p_text.substring(0, 1));
		if (ch != -1) {
			return ch;
		}
		return 0;
	}
}
