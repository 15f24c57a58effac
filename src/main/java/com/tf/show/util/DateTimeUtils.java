package com.tf.show.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This utility class is responsible for the operation about date time string.
 */
public final class DateTimeUtils {

	/**
	 * SimpleDateFormat keeps mutable state, so every use locks on this instance. The pattern kk
	 * means hours 1 to 24, so a midnight hour of 24 is read as 0 on the same date.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'kk':'mm':'ss'.'SSS");

	/**
	 * Used for writing only; the pattern HH writes midnight as 00. Every use locks on this
	 * instance.
	 */
	private static final SimpleDateFormat OUTPUT_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH':'mm':'ss'.'SSS");

	private static final int[] ELEMENT_IDS = { Calendar.YEAR, Calendar.MONTH,
			Calendar.DAY_OF_WEEK, Calendar.DATE,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
			Calendar.MILLISECOND };

	/**
	 * Formats a <code>date</code> and returns it.
	 * 
	 * @param date
	 *            The specified date
	 * @return the formatted string
	 */
	public static String formatDate(Date date) {
		synchronized (OUTPUT_FORMAT) {
			return OUTPUT_FORMAT.format(date);
		}
	}

	/**
	 * Builds a date from the specified detail elements and returns it.
	 * 
	 * @param year
	 *            The year
	 * @param month
	 *            The month
	 * @param date
	 *            The day of the month
	 * @param hour
	 *            The hour
	 * @param minute
	 *            The minute
	 * @param second
	 *            The second
	 * @param millisecond
	 *            The millisecond
	 * @return the parsed date
	 * @throws ParseException
	 *             if there is any error while building a date of string
	 */
	public static Date buildDate(int year, int month, int date, int hour,
			int minute, int second, int millisecond) throws ParseException {

		// Fields are written without zero padding, which numeric parsing still accepts. month is
		// the 1-based MM value, not a Calendar.MONTH constant. Parsing is lenient by default, so a
		// month of 13 rolls into January of the next year.
		StringBuffer buffer = new StringBuffer();
		buffer.append(year);
		buffer.append("-");
		buffer.append(month);
		buffer.append("-");
		buffer.append(date);
		buffer.append("T");
		buffer.append(hour);
		buffer.append(":");
		buffer.append(minute);
		buffer.append(":");
		buffer.append(second);
		buffer.append(".");
		buffer.append(millisecond);

		Date parsed = parseDate(buffer.toString());
		return parsed;
	}

	/**
	 * Parses a string that represents a date and returns a date.
	 * 
	 * @param str
	 *            The string that represents a date
	 * @return the parsed date
	 * @throws ParseException
	 *             if there is any error while building a date of string
	 */
	public static Date parseDate(String str) throws ParseException {
		Date parsed;
		// The text is read in the default time zone.
		synchronized (DATE_FORMAT) {
			parsed = DATE_FORMAT.parse(str);
		}
		return parsed;
	}

}
