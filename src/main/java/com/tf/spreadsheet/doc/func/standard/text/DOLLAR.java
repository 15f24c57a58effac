/*
 * Implements a spreadsheet function that formats a number as dollar text. evaluate reads the value
 * and an optional decimal count, which defaults to 2. formatDollar rounds the value, groups the
 * digits through FIXED, adds a leading "$" and wraps negatives in parentheses. A FunctionException
 * becomes a FormulaError with its code, and other throwables are logged and reported as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;

public class DOLLAR extends BaseFunction {
	private static final int[] argTypes = new int[] { 1, 1, };

	public DOLLAR() {
		super();
		argIndex = 6;
		flags = 1;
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

			final SingleValueFunction argTK = BaseFunction.getCacheC(p_spreadsheet);

			argTK.setArgs(p_row, p_col, p_index);

			double p_value = argTK.evaluateValue(p_operands[0]);
			int p_dec;

			LocaleDefaults.getLocale();
			if (p_operands.length == 2) {
				// An explicit second operand replaces the default of 2 decimals after
				// BaseFunction.toInt converts it.
				p_dec = BaseFunction.toInt(Double.valueOf(argTK.evaluateValue(p_operands[1])));
			} else
				p_dec = 2;

			String ret = formatDollar(p_value, p_dec);

			return ret;
		} catch (FunctionException p_excpt) {
			return new FormulaError(p_excpt.m_error);
		} catch (Throwable exc) {
			TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
			return new FormulaError((byte) 2);
		}
	}

	private static String formatDollar(double p_value, int p_dec)
			throws FunctionException {

		if (p_dec > 127)
			throw new FunctionException((byte) 2);
		// Only a whole value with a positive decimal count skips rounding; for example 12 with 2
		// decimals goes straight to the formatter. If ROUND fails, the value becomes 0.
		if ((p_dec <= 0) || ((p_value % 1) != 0)) {
			try {
				p_value = ROUND.roundToDigits(p_value, p_dec);
			} catch (FunctionException excpt) {
				p_value = 0;
			}
		}

		int digits = p_dec < 0 ? 0 : p_dec;

		StringBuffer buffer = new StringBuffer();
		// The digit count given to the formatter is clamped at 0. For a negative value the first
		// character of the output is removed, and the sign is shown only by the parentheses added
		// below.
		char[] ch_array = new DecimalFormatter(p_value, false, 0, digits).toChars();
		if (p_value < 0) {
			char[] ch_temp = new char[ch_array.length - 1];
			System.arraycopy(ch_array, 1, ch_temp, 0, ch_temp.length);
			ch_array = ch_temp;
		}

		String value = "$";

		FIXED.appendGrouped(ch_array, buffer);

		// the unclamped digit count is passed on here
		FIXED.applyDecimals(buffer, p_dec);

		value += buffer.toString();
		// The negative test uses the value after rounding, so the parentheses follow the rounded
		// amount.
		if (p_value < 0)
			value = "(" + value + ")";
		return value;
	}
}
