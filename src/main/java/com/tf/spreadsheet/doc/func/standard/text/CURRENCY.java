/*
 * Implements a spreadsheet function that formats a number as locale currency text. evaluate reads
 * the value and an optional decimal count, which defaults to 0 for some languages and to 2
 * otherwise. formatCurrency rounds the value, groups the digits through FIXED, and then places the
 * locale's currency symbol and negative marker. Errors become FormulaError values carrying the
 * exception's code, or code 2 for unexpected throwables.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;

import java.util.Locale;

public class CURRENCY extends BaseFunction {
	private static final int[] argTypes = new int[] { 1, 1, };

	public CURRENCY() {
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
			int p_dec = 0;

			Locale locale = LocaleDefaults.getLocale();
			if (p_operands.length == 2) {
				// An explicit second operand overrides the locale default, and BaseFunction.toInt
				// converts it to an int.
				p_dec = BaseFunction.toInt(Double.valueOf(argTK.evaluateValue(p_operands[1])));
			} else if (locale.getLanguage().equals("ko") || locale.getLanguage().equals("ja")
					|| locale.getLanguage().equals("zn"))
				p_dec = 0;
			else {
				p_dec = 2;
			}

			String ret = formatCurrency(p_value, p_dec, locale);

			return ret;
		} catch (FunctionException p_excpt) {
			return new FormulaError(p_excpt.m_error);
		} catch (Throwable exc) {
			TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
			return new FormulaError((byte) 2);
		}
	}

	private static String formatCurrency(double p_value, int p_dec, Locale p_locale)
			throws FunctionException {

		// Decimal counts above 127 fail with error 2. Negative counts are allowed and take part in
		// rounding.
		if (p_dec > 127)
			throw new FunctionException((byte) 2);
		// Rounding is skipped only for a whole value with a positive decimal count; for example 5
		// with 2 decimals is passed on unchanged. A failure inside ROUND sets the value to 0
		// instead of raising an error.
		if ((p_dec <= 0) || ((p_value % 1) != 0)) {
			try {
				p_value = ROUND.roundToDigits(p_value, p_dec);
			} catch (FunctionException excpt) {
				p_value = 0;
			}
		}

		int digits = p_dec < 0 ? 0 : p_dec;

		StringBuffer buffer = new StringBuffer();
		// The formatter is given a digit count of at least 0. For negative values the first output
		// character is then dropped, so the sign comes only from the wrappers below.
		char[] ch_array = new DecimalFormatter(p_value, false, 0, digits).toChars();
		if (p_value < 0) {
			char[] ch_temp = new char[ch_array.length - 1];
			System.arraycopy(ch_array, 1, ch_temp, 0, ch_temp.length);
			ch_array = ch_temp;
		}

		LocaleSeparators localeSep = new LocaleSeparators();
		String strCurrencySym = localeSep.currencySymbol;

		boolean bAfterPrefix = localeSep.currencySymbolAfter;

		FIXED.appendGrouped(ch_array, buffer);

		// the unclamped digit count is passed on here
		FIXED.applyDecimals(buffer, p_dec);

		// With the symbol in front, negatives use sym-digits for zh_CN, -sym digits for ko and ja,
		// and parentheses elsewhere. With the symbol after the digits, a negative amount is
		// wrapped in parentheses.
		if (bAfterPrefix) {
			if (p_value < 0) {
				if (p_locale.getLanguage().equals("zh") && p_locale.getCountry().equals("CN")) {
					return strCurrencySym + "-" + buffer.toString();
				} else if (p_locale.getLanguage().equals("ko") || p_locale.getLanguage().equals("ja")) {
					return "-" + strCurrencySym + buffer.toString();
				} else {
					return "(" + strCurrencySym + buffer.toString() + ")";
				}
			} else
				return strCurrencySym + buffer.toString();
		} else {
			if (p_value < 0)
				return "(" + buffer.toString() + strCurrencySym + ")";
			else
				return buffer.toString() + strCurrencySym;
		}
	}
}
