/*
 * Implements a spreadsheet text function that strips control characters. evaluate turns the single
 * operand into text through the spreadsheet's shared ObjectArgText helper and unescapes it, then
 * keeps only characters above 0x1F. A FunctionException becomes a FormulaError carrying its code,
 * and any other throwable is logged and reported as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class CLEAN extends BaseFunction {
	private static final int[] argTypes = new int[] { 1, };

	public CLEAN() {
		super();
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
			// The cached helper is shared per spreadsheet, so its position must be set before each
			// conversion.
			argTK.setArgs(p_row, p_col, p_index);

			String p_text = argTK.toText(p_operands[0]);
			p_text = FormulaArgs.unescapeText(p_text);
			return removeNonPrintable(p_text);
		} catch (FunctionException p_excpt) {
			return new FormulaError(p_excpt.m_error);
		} catch (Throwable exc) {
			TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
			return new FormulaError((byte) 2);
		}
	}

	private synchronized static String removeNonPrintable(String p_text) throws FunctionException {
		try {
			char[] text_array = p_text.toCharArray();
			StringBuffer sb = new StringBuffer();
			int pLen = p_text.length();
			for (int i = 0; i < pLen; i++) {
				char ch = text_array[i];
				// Drops code points 0 through 0x1F, so "a\tb" becomes "ab". Characters from 0x20
				// upward, including 0x7F, are kept.
				if (ch > 0x1F) {
					sb.append(ch);
				}
			}
			return sb.toString();
		} catch (Exception excpt) {
			throw new FunctionException((byte) 2);
		}
	}
}
