package com.tf.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/** ISO 형태로 표현된 날짜를 파싱한다.
 */
public final class IsoDateUtil {

	private static final SimpleDateFormat
		ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':'ss'Z'", Locale.US),
		// 2006-02-09T02:48:00Z
		ISO_FORMAT_NO_SECONDS = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':00Z'", Locale.US);

	/**
	 * ISO 형태로 표현된 날짜를 파싱한다.
	 * 
	 * @param arg ISO 형태의 날짜 문자열
	 * @return 파싱된 날짜
	 * @throws ParseException
	 */
	public static Date parseIsoDate(String arg) throws ParseException {
		// SimpleDateFormat is not thread-safe, so the shared instance is used only under its lock.
		final SimpleDateFormat isoParser = ISO_FORMAT;
		Date parseDate = null;
		synchronized (isoParser) {
			parseDate = isoParser.parse(arg);
		}

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(parseDate);
		// The literal 'Z' makes the parser read the time in the default zone. getTimezoneOffset is
		// UTC minus local in minutes, e.g. -540 at UTC+9, so adding 540 minutes turns 02:48 local
		// back into 02:48 UTC.
		calendar.add(Calendar.MINUTE, - parseDate.getTimezoneOffset());
		return calendar.getTime();
	}
	
}
