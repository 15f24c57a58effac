/*
 * Converts a rounded, non-negative number into a string of characters from a ten-entry digit
 * table. It also formats dates through FieldDateFormat and falls back to Date.toString when
 * formatting yields null.
 */
package com.tf.common.util.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ChineseDateFormatter {
	private static final char[] digitChars = new char[] { '\u3007', '\u4E00', '\u4E8C', '\u4E09', '\u56DB', '\u4E94', '\u516D', '\u4E03',
			'\u516B', '\u4E5D' };

	private static final char[] financialDigitChars = new char[] { '\u96F6', '\u58F9', '\u8D30', '\u53C1', '\u8086', '\u4F0D', '\u9646', '\u67D2',
			'\u634C', '\u7396' };

	private static final char[] plainDigitChars = new char[] { '\u96F6', '\u4E00', '\u4E8C', '\u4E09', '\u56DB', '\u4E94', '\u516D', '\u4E03',
			'\u516B', '\u4E5D' };

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

	public static final String formatChineseNumber(double d) throws TFFormatException {
		int i = (int) Math.round(d);
		if (i < 0 || i > 2147483647) {
			throw new TFFormatException(1, TFFormatException.VALUE_OUT_OF_RANGE);
		}
		// Twenty slots hold the widest int, ten digits, filled from the right; j marks the first
		// used slot.
		char ac[] = new char[20];
		int j = 20;
		// From 100 upward, every decimal digit is emitted lowest first with no place markers, so
		// 305 becomes the table entries for 3, 0 and 5.
		if (i >= 100) {
			do {
				int k = i / 10;
				int l = i % 10;
				j--;
				ac[j] = digitChars[l];
				i = k;
			} while (i != 0);
		}
		else {
			// Below 100, the tens are written as a marker, preceded by their digit only when above
			// one. A zero units digit is dropped unless the whole value is zero: 25 gives digit 2,
			// marker, digit 5; 10 gives the marker alone; 0 gives digit 0.
			int j1 = i / 10;
			int l1 = i % 10;
			if (j1 == 0 || l1 != 0) {
				ac[--j] = digitChars[l1];
			}
			if (j1 != 0) {
				ac[--j] = '\u5341';
			}
			if (j1 > 1) {
				ac[--j] = digitChars[j1];
			}
		}
		return new String(ac, j, 20 - j);
	}

	public static final String formatDate(String s, Date date, Locale[] alocale, int i) throws TFFormatException {
		String s1;
		try {
			// A TFFormatException is rethrown as a new instance with the same error type and
			// message.
			s1 = new FieldDateFormat(s, alocale, i).format(date, new StringBuffer(), DateFormatFields.fragment).toString();
		}
		catch (TFFormatException tfformatexception) {
			throw new TFFormatException(tfformatexception.errorType, tfformatexception.errorMsg);
		}
		if (s1 != null) {
			return s1;
		}
		else {
			return date.toString();
		}
	}
}
