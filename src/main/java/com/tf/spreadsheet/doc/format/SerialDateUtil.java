/*
 * Converts between spreadsheet serial day numbers and calendar dates in the 1900 and 1904 date
 * systems, and maps serials onto a lunar calendar. Dates become serials through an integer
 * day-number formula in dateToSerial1900 and dateToSerial1904. Serials turn back into dates
 * through the inverse formula, which decodeDate1900, decodeDate1904 and the single-field getters
 * each repeat inline. The fractional part of a serial is the time of day, and roundMillis rounds
 * it for the time getters and toCalendar. Lunar fields come from a static table of month starts;
 * serials past its end are counted through the cyclic year and month length arrays.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Calendar;

/**
 * All members are static, and the tables are filled once when the class loads. In the 1900 system
 * serial 60 stands for 29 February 1900, a day the Gregorian formula never yields. The 1900
 * converters therefore handle it apart from the formula and count every later serial one higher.
 */
public final class SerialDateUtil 
{ 
	// Day counts of the 30 years of the lunar cycle
	private static final int[] yearLengths = new int[] { 
	    354, 
	    355, 
	    354, 
	    354, 
	    355, 
	    354, 
	    355, 
	    354, 
	    354, 
	    355, 
	    354, 
	    354, 
	    355, 
	    354, 
	    354, 
	    355, 
	    354, 
	    355, 
	    354, 
	    354, 
	    355, 
	    354, 
	    354, 
	    355, 
	    354, 
	    355, 
	    354, 
	    354, 
	    355, 
	    354, 
	}; 
	// Day counts of the first 11 lunar months; the 12th takes the rest of the year
	private static final int[] monthLengths = new int[] { 
	    30, 
	    29, 
	    30, 
	    29, 
	    30, 
	    29, 
	    30, 
	    29, 
	    30, 
	    29, 
	    30, 
	}; 
	// Serial day on which each month starts, one row of 12 months per lunar year
	private static final int[][] cumulativeDayTable; 
	/**
	 * Returns the number of days in the 1-based month of a Gregorian year. It takes the serial of
	 * the first day of the following month, steps back one day and reads the day field of the
	 * decoded date. Year 2024, month 2 encodes 1 March 2024, steps back to 29 February and returns
	 * 29. In the 1900 system, year 1900, month 2 lands on serial 60 and also returns 29.
	 */
	public static int getDaysInMonth(final int year, final int month, final boolean date1904) { 
	    final int m = month + 1; 
	    int y; 
	    int mo; 
	    // December rolls over to January of the next year, so month 12 of 2023 measures back from
	    // 1 January 2024 and yields 31.
	    if (m > 12) { 
	        y = year + 1; 
	        mo = 1; 
	    } 
	    else { 
	        y = year; 
	        mo = m; 
	    } 
	    int[] dateArray = null; 
	    try { 
	        // the day before the first of the next month is the last day of this one
	        if (date1904) { 
	            // Subtracting 1.0 from the first of the next month gives the month's last day
	            // whatever its length, so no month-length table is needed.
	            final double d = dateToSerial1904(y, mo, 1) - 1.0; 
	            dateArray = decodeDate1904(d); 
	        } 
	        else { 
	            final double d = dateToSerial1900(y, mo, 1) - 1.0; 
	            dateArray = decodeDate1900(d); 
	        } 
	    } 
	    catch (Exception ex) { 
	    } 
	    // Index 3 of the decoded array is the day of the month; indexes 1 and 2 hold the year and
	    // the month.
	    return dateArray[3]; 
	} 
	/**
	 * Returns the 1-based lunar month for a serial day. The serial is moved onto the table's day
	 * scale, the row for its year is found, and the last month in that row whose start is not
	 * above the day is taken. For serial 45292 in the 1900 system, row 128 starts at 45126 and its
	 * sixth entry, 45274, is the last one not above 45292, so the result is 6.
	 */
	public static int getCycleMonth(final boolean date1904, final int day) throws SerialNumberConversionException { 
	    // Negative serials have no lunar date here and are rejected before any shifting.
	    if (day < 0) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    int n = day; 
	    if (date1904) { 
	        // 1904 serials are shifted up by 1461 so that both systems are looked up in the same
	        // table. The unshifted day is what gets passed to the fallback below.
	        n = day + 1461; 
	    } 
	    // From 47606 onward the day lies past the last table row, so getMonthInYear counts the
	    // month arithmetically from the cyclic length arrays instead.
	    if (n >= 47606) { 
	        return getMonthInYear(date1904, day); 
	    } 
	    // Days 0 and 1 come before the first month start the table can resolve, because row 0
	    // holds zeros for months 1 to 8. They are answered with a fixed month 8.
	    if (n <= 1) { 
	        return 8; 
	    } 
	    // Day 60 is the 1900 system's 29 February 1900, which has no place on the table's scale,
	    // so it is rejected. A 1904 serial can never reach 60 after the shift of 1461.
	    if (n == 60) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    // Days below 60 move up one, so that serials 59 and 61, which are consecutive real days,
	    // become the consecutive table days 60 and 61.
	    if (n < 60) { 
	        ++n; 
	    } 
	    int table; 
	    // Each row begins at least 354 days after the one before it, and row 1 begins at 121, so n
	    // / 354 + 1 is never below the right row. The loop walks down until a row's first entry is
	    // not above n, and the guess is capped at the last row. For n = 45292 the guess is 128,
	    // and its first entry 45126 is not above n, so no step down is needed.
	    for (table = Math.min(n / 354 + 1, SerialDateUtil.cumulativeDayTable.length - 1); SerialDateUtil.cumulativeDayTable[table][0] > n; --table) {} 
	    // Months are scanned from the twelfth downward. In row 0 the scan never falls below index
	    // 8, because that entry is 3 and the smallest n that gets here is 3.
	    int month = 11; 
	    while (SerialDateUtil.cumulativeDayTable[table][month] > n) { 
	        --month; 
	    } 
	    // The array index is 0-based, so adding one gives month numbers 1 to 12.
	    return month + 1; 
	} 
	/**
	 * Returns the lunar year of a serial day, which is the table row found for it plus 1317, so
	 * row 0 is year 1317. It shares the shifting, the checks and the row search of getCycleMonth.
	 * Serial 45292 in the 1900 system lands in row 128 and gives 1445.
	 */
	public static int getCycleYear(final boolean date1904, final int day) throws SerialNumberConversionException { 
	    if (day < 0) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    int n = day; 
	    if (date1904) { 
	        n = day + 1461; 
	    } 
	    // Past the table, getYearFromDayNumber counts the year starting at 1310 and walking whole
	    // 30-year cycles. For day 47606 in the 1900 system it reaches 1452, the year after the
	    // last row.
	    if (n >= 47606) { 
	        return getYearFromDayNumber(date1904, day); 
	    } 
	    // Days 0 and 1 precede the first resolvable month start and map to a fixed year, which
	    // matches the fixed month 8 and day 29 of the sibling methods.
	    if (n <= 1) { 
	        return 1317; 
	    } 
	    // Serial 60 is rejected here just as in getCycleMonth and getDayOfMonth, so all three
	    // table lookups fail together for it.
	    if (n == 60) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (n < 60) { 
	        ++n; 
	    } 
	    int table; 
	    for (table = Math.min(n / 354 + 1, SerialDateUtil.cumulativeDayTable.length - 1); SerialDateUtil.cumulativeDayTable[table][0] > n; --table) {} 
	    // The row index plus 1317 turns the row back into a year number.
	    return table + 1317; 
	} 
	/**
	 * Returns the lunar day of the month. It is found like getCycleMonth, but the start of the
	 * matched month is kept and the day is counted from it. Serial 45292 in the 1900 system
	 * matches the month starting at 45274, giving 45292 − 45274 + 1 = 19.
	 */
	public static int getDayOfMonth(final boolean date1904, final int day) throws SerialNumberConversionException { 
	    if (day < 0) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    int n = day; 
	    if (date1904) { 
	        n = day + 1461; 
	    } 
	    if (n >= 47606) { 
	        // Past the table, getDayOfMonthFromIndex counts the day arithmetically.
	        return getDayOfMonthFromIndex(date1904, day); 
	    } 
	    if (n <= 1) { 
	        // Days 0 and 1 get the fixed day 29 of month 8 in year 1317.
	        return 29; 
	    } 
	    if (n == 60) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (n < 60) { 
	        ++n; 
	    } 
	    int table; 
	    for (table = Math.min(n / 354 + 1, SerialDateUtil.cumulativeDayTable.length - 1); SerialDateUtil.cumulativeDayTable[table][0] > n; --table) {} 
	    int month = 11; 
	    int monthStart = 0; 
	    // The assignment inside the condition leaves monthStart holding the start of the month
	    // where the scan stopped, which is the only value needed afterwards.
	    while ((monthStart = SerialDateUtil.cumulativeDayTable[table][month]) > n) { 
	        --month; 
	    } 
	    // Days are 1-based, so a day equal to its month's start is day 1. Serial 2, shifted to 3,
	    // hits the entry 3 in row 0 and is day 1 of month 9.
	    return n - monthStart + 1; 
	} 
	/**
	 * Computes the lunar day without the table, by subtracting whole year lengths from a running
	 * day count and then the lengths of the first eleven months. It is the fallback of
	 * getDayOfMonth for days at or past the table's end. In the 1900 system, day 47606 becomes
	 * 50320, leaves 0 after the year loop and 0 after the month loop, and gives day 1.
	 */
	public static final int getDayOfMonthFromIndex(final boolean date1904, final int day) throws SerialNumberConversionException { 
	    if (day < 0) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    // Adding 2714, or 4175 for the 1904 system (1461 more), puts the serial on a count that
	    // begins at index 0 of yearLengths.
	    int n = day + 2714; 
	    if (date1904) { 
	        n = day + 4175; 
	    } 
	    // This check uses the unshifted serial: serial 60 is rejected and lower serials move up
	    // one. It matters only for direct callers, because the table-based getters delegate only
	    // days far above 60.
	    if (day == 60) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (day < 60) { 
	        ++n; 
	    } 
	    int table = 0; 
	    // Each pass removes one lunar year of 354 or 355 days. The loop ends when fewer days
	    // remain than the current year holds, leaving n as the 0-based day within that year.
	    while (n >= SerialDateUtil.yearLengths[table]) { 
	        n -= SerialDateUtil.yearLengths[table]; 
	        // the 30-year cycle starts over after its last year
	        table = (table < 29) ? table + 1 : 0; 
	    } 
	    // Only the first eleven months have fixed lengths. If all eleven are subtracted, the
	    // remainder falls in the twelfth month, whose length is whatever the year has left: 29
	    // days in a 354-day year, 30 in a 355-day year.
	    for (int month = 0; month < 11; ++month) { 
	        final int monthLength = SerialDateUtil.monthLengths[month]; 
	        if (n < monthLength) { 
	            break; 
	        } 
	        n -= monthLength; 
	    } 
	    // Converts the 0-based remainder into a 1-based day.
	    ++n; 
	    return n; 
	} 
	/**
	 * Checks the range a serial may take before decoding. Both upper bounds encode 31 December
	 * 9999: dateToSerial1900 yields 2958465 for that date and dateToSerial1904 yields 2957003. The
	 * 1904 system has no lower bound, so negative 1904 serials pass and decodeDate1904 decodes
	 * them as day 0 of January 1904.
	 */
	public static final boolean isValidSerial(final boolean date1904, final double serial) { 
	    if (date1904) { 
	        return serial <= 2957003.0; 
	    } 
	    // In the 1900 system serials start at 0, which decodes to day 0 of January 1900. A
	    // fractional value such as 2958465.5 exceeds the bound and is rejected.
	    return serial >= 0.0 && serial <= 2958465.0; 
	} 
	// Milliseconds of the serial's time part, rounded to 1000, 100 or 10 ms for mode 0, 1 or 2
	private static long roundMillis(final double serial, final int mode) { 
	    // Only the fraction of the serial is scaled to milliseconds and truncated, so 0.75 gives
	    // 64800000, which is 18:00. A fraction meant to be a whole millisecond can land just below
	    // it in floating point, and the rounding modes bring it back.
	    long millis = (long)((serial - (long)serial) * 86400000.0); 
	    // Mode 0 rounds half up to a whole second, so 1494 ms becomes 1000 and 1500 ms becomes
	    // 2000. Modes 1 and 2 do the same to 100 ms and 10 ms, turning 1494 into 1500 and 1490.
	    // Any other mode keeps the truncated value.
	    if (mode == 0) { 
	        final long r = millis % 1000L; 
	        if (r >= 500L) { 
	            millis += 1000L - r; 
	        } 
	        else { 
	            millis -= r; 
	        } 
	    } 
	    else if (mode == 1) { 
	        final long r = millis % 100L; 
	        if (r >= 50L) { 
	            millis += 100L - r; 
	        } 
	        else { 
	            millis -= r; 
	        } 
	    } 
	    else if (mode == 2) { 
	        final long r = millis % 10L; 
	        if (r >= 5L) { 
	            millis += 10L - r; 
	        } 
	        else { 
	            millis -= r; 
	        } 
	    } 
	    // The result can reach 86400000 when a time just before midnight rounds up, and the
	    // getters below then report that as hour 24.
	    return millis; 
	} 
	/**
	 * Divides the rounded milliseconds into whole minutes and then hours, with timeUnit choosing
	 * the rounding mode of roundMillis. A fraction of 0.99999999 is 86399999 ms, which mode 0
	 * rounds to 86400000, so the hour is 24 and the minute 0 rather than 23:59:59.
	 */
	public static final int getHour(final int timeUnit, final double serial) { 
	    final long millis = roundMillis(serial, timeUnit); 
	    return (int)(millis / 60000L) / 60; 
	} 
	/**
	 * Takes the minutes of the day modulo 60 from the same rounded milliseconds as getHour, so a
	 * carry from rounding shows up in both. A fraction of 0.75 gives 1080 minutes: hour 18, minute
	 * 0.
	 */
	public static final int getMinute(final int timeUnit, final double serial) { 
	    final long millis = roundMillis(serial, timeUnit); 
	    return (int)(millis / 60000L) % 60; 
	} 
	/**
	 * Takes the milliseconds within the current minute and drops the sub-second part. For 1494 ms
	 * under mode 2, the rounded 1490 gives second 1.
	 */
	public static final int getSecond(final int timeUnit, final double serial) { 
	    final long millis = roundMillis(serial, timeUnit); 
	    return (int)(millis % 60000L) / 1000; 
	} 
	/**
	 * Returns the remainder within the second, so mode 0 always yields 0, mode 1 a multiple of 100
	 * and mode 2 a multiple of 10. The value 1490 gives 490.
	 */
	public static final int getMillisecond(final int timeUnit, final double serial) { 
	    final long millis = roundMillis(serial, timeUnit); 
	    return (int)(millis % 60000L) % 1000; 
	} 
	/**
	 * Weekend test fixed to the 1900 date system.
	 */
	public static boolean isWeekend1900(final double serial) { 
	    return isWeekend(false, serial); 
	} 
	/**
	 * Saturday and Sunday count as the weekend; getWeekday numbers them 6 and 0.
	 */
	public static boolean isWeekend(final boolean date1904, final double serial) { 
	    final int dayOfWeek = getWeekday(date1904, serial); 
	    return dayOfWeek == 0 || dayOfWeek == 6; 
	} 
	/**
	 * Numbers the weekdays 0 for Sunday through 6 for Saturday, from the whole part of the serial.
	 * In the 1900 system, serial 45292 (1 January 2024) gives 45298 % 7 = 1, a Monday. In the 1904
	 * system, serial 0 (1 January 1904) gives 5, a Friday.
	 */
	public static int getWeekday(final boolean date1904, final double serial) { 
	    // The time part is dropped. The offset differs by system because each system's day 0 falls
	    // on a different weekday.
	    final long s = (long)serial + (date1904 ? 5L : 6L); 
	    final int weekday = (int)(s % 7L); 
	    // Java's % keeps the sign of a negative dividend, so serials below the negated offset give
	    // −6 to −1, which are lifted into 0 to 6.
	    if (weekday < 0) { 
	        return weekday + 7; 
	    } 
	    return weekday; 
	} 
	/**
	 * Encodes a calendar's date and time as a 1900-system serial.
	 */
	public static double calendarToSerial1900(final Calendar calendar) throws SerialNumberConversionException { 
	    return calendarToSerial(false, calendar); 
	} 
	/**
	 * Reads YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND through their
	 * numeric field constants and encodes them with toSerialWithTime. A year or month the date
	 * encoder rejects throws SerialNumberConversionException.
	 */
	public static double calendarToSerial(final boolean date1904, final Calendar calendar) throws SerialNumberConversionException { 
	    final int y = calendar.get(1); 
	    // Calendar months are 0-based while the encoders expect 1 to 12, so January (0) becomes 1.
	    final int mo = calendar.get(2) + 1; 
	    return toSerialWithTime(date1904, y, mo, calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13), calendar.get(14)); 
	} 
	/**
	 * Gives the day fraction of a time without milliseconds: 12:00:00 gives 0.5 and 06:00:00 gives
	 * 0.25.
	 */
	public static double timeFraction(final int hour, final int minute, final int second) { 
	    return timeFractionWithMillis(hour, minute, second, 0); 
	} 
	// Julian day number of the date, shifted to the 1904 epoch
	private static double dateToSerial1904(final int year, final int month, final int day) throws SerialNumberConversionException { 
	    // Encodes a proleptic Gregorian date as a 1904-system serial, using the integer day-number
	    // formula that the decoders invert. 1 January 1904 runs to y = 6703 and m = 10, then to a
	    // day count of 2448526, and so to serial 0; 2 January gives 1.
	    int y = 0; 
	    int m = 0; 
	    // Year 0 is rejected because negative years mean years BC and there is no year 0. The day
	    // is checked only against 1 to 31, so 30 February in a common year encodes as 2 March.
	    if (year == 0 || year < -4714 || month <= 0 || month > 12 || day <= 0 || day > 31) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    // The earliest accepted date is 25 November of year -4714; earlier days of that year are
	    // rejected.
	    if (year == -4714) { 
	        if (month < 11) { 
	            throw new SerialNumberConversionException(); 
	        } 
	        if (month == 11 && day < 25) { 
	            throw new SerialNumberConversionException(); 
	        } 
	    } 
	    // Negative years get one more than positive ones because year -1 directly precedes year 1,
	    // so -1 lands where a year 0 would. The base keeps y positive for every accepted year:
	    // -4714 gives 87.
	    if (year < 0) { 
	        y = year + 4801; 
	    } 
	    else { 
	        y = year + 4800; 
	    } 
	    // Months are counted from March as m = 0, so February and any leap day sit at the end of
	    // the counted year. January and February become months 10 and 11 of the previous year,
	    // which is why y drops by one.
	    if (month > 2) { 
	        m = month - 3; 
	    } 
	    else { 
	        m = month + 9; 
	        --y; 
	    } 
	    // y is split into centuries and years within the century; the y %= 100 assignment also
	    // rewrites y itself.
	    int c = y / 100; 
	    int ya = y %= 100; 
	    // 146097 days per 400 years, divided by 4 and truncated, gives the days of whole centuries
	    // with the leap-century rule built in. Likewise, 1461 days per four years, divided by 4
	    // and truncated, gives the days of whole years with their leap days.
	    c = 146097 * c / 4; 
	    ya = 1461 * ya / 4; 
	    final int j = ya + c; 
	    // (153 m + 2) / 5 is the number of days from 1 March to the first day of month m; m = 10
	    // (January) gives 306.
	    final int k = (153 * m + 2) / 5; 
	    final int l = j + k + day; 
	    // Subtracting 2448526 makes 1 January 1904 serial 0.
	    return l - 2448526; 
	} 
	// Julian day number of the date, shifted to the 1900 epoch with its 29 Feb 1900
	private static double dateToSerial1900(final int year, final int month, final int day) throws SerialNumberConversionException { 
	    // Applies the same formula as dateToSerial1904 with a different offset, plus the 1900
	    // system's extra day. 1 January 1900 comes to a day count of 2447066, which is serial 1. 1
	    // January 2024 comes to 45291 and, being past the gap, is returned as 45292.
	    int y = 0; 
	    int m = 0; 
	    if (year == 0 || year < -4714 || month <= 0 || month > 12 || day <= 0 || day > 31) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    // 29 February 1900 is not a Gregorian date, and the formula would treat it as 1 March, so
	    // it is answered with serial 60 before any other check.
	    if (year == 1900 && month == 2 && day == 29) { 
	        return 60.0; 
	    } 
	    if (year == -4714) { 
	        if (month < 11) { 
	            throw new SerialNumberConversionException(); 
	        } 
	        if (month == 11 && day < 25) { 
	            throw new SerialNumberConversionException(); 
	        } 
	    } 
	    if (year < 0) { 
	        y = year + 4801; 
	    } 
	    else { 
	        y = year + 4800; 
	    } 
	    if (month > 2) { 
	        m = month - 3; 
	    } 
	    else { 
	        m = month + 9; 
	        --y; 
	    } 
	    int c = y / 100; 
	    int ya = y %= 100; 
	    c = 146097 * c / 4; 
	    ya = 1461 * ya / 4; 
	    final int j = ya + c; 
	    final int k = (153 * m + 2) / 5; 
	    final int l = j + k + day; 
	    double serial = l - 2447065; 
	    // Every date from 1 March 1900 on moves up by one, leaving serial 60 free for 29 February
	    // 1900: 1 March computes to 60 and is returned as 61.
	    if (serial >= 60.0) { 
	        ++serial; 
	    } 
	    return serial; 
	} 
	// Returns { era flag, year, month, day }
	private static int[] decodeDate1904(final double serial) throws SerialNumberConversionException { 
	    // Inverts dateToSerial1904: it turns the whole part of the serial back into the day count,
	    // then peels off centuries, years and months counted from March. Element 0 is 1 for AD and
	    // 0 for BC; for BC the year is the positive BC year number. Serial 1 gives day count
	    // 2448527 and decodes to 2 January 1904.
	    boolean isValid = true; 
	    int year; 
	    int month; 
	    int day; 
	    if (!isValidSerial(true, serial)) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    // Every serial below 1, including the negatives the range check lets through, becomes day
	    // 0 of January 1904 without going through the formula.
	    if (serial < 1.0) { 
	        year = 1904; 
	        month = 1; 
	        day = 0; 
	    } 
	    else { 
	        // Adds back both the 32045 and the epoch offset that the encoder subtracted, so days
	        // equals the encoder's day count.
	        final long days = (long)((long)serial + 32045.0 + 2416481.0); 
	        // Working in quarter days lets integer division by 146097 count centuries of 36524.25
	        // days into q3. r3 is the day within the century and rf the year within it. z is the
	        // 1-based day of the year from 1 March and t the month from March, and v / 5 + 1 is
	        // the day of the month.
	        final long days2 = days * 4L - 1L; 
	        final int q3 = (int)(days2 / 146097L); 
	        final long r3 = days2 % 146097L / 4L; 
	        final long rf = (r3 * 4L + 3L) / 1461L; 
	        final int s = (int)((r3 * 4L + 3L) % 1461L); 
	        final int z = (int)(s / 4L + 1L); 
	        final long t = (5 * z - 3) / 153L; 
	        // q4 is the year count, 100 per century plus the years within the century, still on
	        // the March-based year.
	        int q4 = q3 * 100 + (int)rf; 
	        month = (int)t; 
	        final int v = (5 * z - 3) % 153; 
	        day = (int)(v / 5L + 1L); 
	        // t runs from 0 for March to 11 for February. Values 10 and 11 are January and
	        // February of the next calendar year, hence the year increment.
	        if (month < 10) { 
	            month += 3; 
	        } 
	        else { 
	            ++q4; 
	            month -= 9; 
	        } 
	        year = q4 - 4800; 
	        // A year of 0 or less is BC. For example, q4 = 4800 gives 4801 − 4800 = 1 BC, with
	        // flag 0 marking the era; this mirrors the encoder's +4801 for negative years.
	        if (year <= 0) { 
	            final int q5 = q4 - 4801; 
	            year = -q5; 
	            isValid = false; 
	        } 
	    } 
	    // The layout is era flag, year, month, day; getDaysInMonth and toCalendar read it by
	    // index.
	    return new int[] { (isValid ? 1 : 0), year, month, day }; 
	} 
	// Returns { era flag, year, month, day }
	private static int[] decodeDate1900(final double serial0) throws SerialNumberConversionException { 
	    // Inverts dateToSerial1900 for the whole part of the serial, with fixed answers for day 0
	    // and day 60. Serial 61 becomes 60, then day count 2447125 and days2 9788499, which is
	    // exactly 67 × 146097. So r3 = 0, z = 1, t = 0 and v = 2, giving month 3, day 1 and year
	    // 6700 − 4800 = 1900: 1 March 1900.
	    boolean isValid = true; 
	    int year; 
	    int month; 
	    int day; 
	    // Truncating first drops the time part, so a serial such as 60.75 still reaches the 29
	    // February branch.
	    final double serial = (long)serial0; 
	    if (!isValidSerial(false, serial)) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (serial < 0.0) { 
	        year = -1; 
	        month = -1; 
	        day = -1; 
	    } 
	    else if (serial == 0.0) { 
	        year = 1900; 
	        month = 1; 
	        day = 0; 
	    } 
	    else if (serial == 60.0) { 
	        year = 1900; 
	        month = 2; 
	        day = 29; 
	    } 
	    else { 
	        // Serials past 60 drop by one, undoing the encoder's shift before the shared inverse
	        // formula runs.
	        final double serial2 = (serial > 60.0) ? (serial - 1.0) : serial; 
	        // Adds back 32045 and the 1900 offset so that days equals dateToSerial1900's day
	        // count; serial 1 gives 2447066, which is 1 January 1900.
	        final long days = (long)(serial2 + 32045.0 + 2415020.0); 
	        final long days2 = days * 4L - 1L; 
	        final int q3 = (int)(days2 / 146097L); 
	        final long r3 = days2 % 146097L / 4L; 
	        final long rf = (r3 * 4L + 3L) / 1461L; 
	        final int s = (int)((r3 * 4L + 3L) % 1461L); 
	        final int z = (int)(s / 4L + 1L); 
	        final long t = (5 * z - 3) / 153L; 
	        int q4 = q3 * 100 + (int)rf; 
	        month = (int)t; 
	        final int v = (5 * z - 3) % 153; 
	        day = (int)(v / 5L + 1L); 
	        if (month < 10) { 
	            month += 3; 
	        } 
	        else { 
	            ++q4; 
	            month -= 9; 
	        } 
	        year = q4 - 4800; 
	        if (year <= 0) { 
	            final int q5 = q4 - 4801; 
	            year = -q5; 
	            isValid = false; 
	        } 
	    } 
	    return new int[] { (isValid ? 1 : 0), year, month, day }; 
	} 
	/**
	 * Public entry to the date decoders. It returns { era flag, year, month, day } after rejecting
	 * serials outside the range of isValidSerial.
	 */
	public static int[] decodeDate(final boolean date1904, final double serial) throws SerialNumberConversionException { 
	    if (!isValidSerial(date1904, serial)) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (date1904) { 
	        return decodeDate1904(serial); 
	    } 
	    return decodeDate1900(serial); 
	} 
	/**
	 * Builds a Calendar from a serial. The date comes from the system's decoder and the time from
	 * roundMillis rounded to the whole second, so the milliseconds end up 0.
	 */
	public static Calendar toCalendar(final boolean date1904, final double serial) throws SerialNumberConversionException { 
	    if (!isValidSerial(date1904, serial)) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    int[] date = null; 
	    if (date1904) { 
	        date = decodeDate1904(serial); 
	    } 
	    else { 
	        date = decodeDate1900(serial); 
	    } 
	    final int[] time = new int[4]; 
	    // Mode 0 rounding turns 23:59:59.6 into 24:00:00, which the lenient default calendar
	    // carries into the next day.
	    final long millis = roundMillis(serial, 0); 
	    // minute holds the whole minutes of the day and m the milliseconds within the current
	    // minute. time holds the hour, minute, second and millisecond in that order.
	    final int minute = (int)(millis / 60000L); 
	    final int m = (int)(millis % 60000L); 
	    time[0] = minute / 60; 
	    final int second = m / 1000; 
	    time[1] = minute % 60; 
	    time[2] = second; 
	    time[3] = m % 1000; 
	    // The instance starts at the current time in the default zone, and the fields set below
	    // replace its date and time.
	    final Calendar calendar = Calendar.getInstance(); 
	    // Field 0 is ERA. The decoder's flag 0 selects BC and 1 selects AD, so a decoded BC year
	    // keeps its positive year number.
	    if (date[0] == 0) { 
	        calendar.set(0, 0); 
	    } 
	    else { 
	        calendar.set(0, 1); 
	    } 
	    // Calendar months are 0-based, hence date[2] − 1. Day 0 from serial 0 is normalized by the
	    // lenient calendar to the last day of the previous month.
	    calendar.set(date[1], date[2] - 1, date[3], time[0], time[1], time[2]); 
	    // Field 14 is MILLISECOND.
	    calendar.set(14, time[3]); 
	    return calendar; 
	} 
	/**
	 * Counts the lunar year of a serial without the table. It uses the same shifted count as
	 * getDayOfMonthFromIndex, starts at year 1310 and adds one year per year length subtracted. In
	 * the 1900 system, day 47606 becomes 50320. Four full cycles of 10631 days reach year 1430,
	 * and 22 more years reach 1452 with 0 days left.
	 */
	public static final int getYearFromDayNumber(final boolean date1904, final int day) throws SerialNumberConversionException { 
	    if (day < 0) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    int n = day + 2714; 
	    if (date1904) { 
	        n = day + 4175; 
	    } 
	    if (day == 60) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (day < 60) { 
	        ++n; 
	    } 
	    int y = 1310; 
	    int l = 0; 
	    while (true) { 
	        final int yearLength = SerialDateUtil.yearLengths[l]; 
	        if (n < yearLength) { 
	            break; 
	        } 
	        n -= yearLength; 
	        ++y; 
	        // After index 29 the cycle restarts at index 0, so the year lengths repeat every 30
	        // years, 10631 days per cycle.
	        if (l >= 29) { 
	            l = 0; 
	            continue; 
	        } 
	        ++l; 
	    } 
	    return y; 
	} 
	/**
	 * Returns only the Gregorian year of a serial, using the decoders' inverse formula without
	 * building the whole date. BC years come back as positive numbers with no era flag. The 1900
	 * system's serials 0 and 60 are answered as 1900 directly.
	 */
	public static final int getYearFromSerial(final boolean date1904, final double serial) throws SerialNumberConversionException { 
	    // These two serials return 1868 before the range check, so they are answered even though
	    // they are negative.
	    if ((!date1904 && serial == -11687.0) || (date1904 && serial == -13148.0)) { 
	        return 1868; 
	    } 
	    if (!isValidSerial(date1904, serial)) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    int year; 
	    if (date1904) { 
	        // Any 1904 serial below 1, negatives included, is in 1904.
	        if (serial < 1.0) { 
	            return 1904; 
	        } 
	        final long days = (long)((long)serial + 32045.0 + 2416481.0); 
	        final long days2 = days * 4L - 1L; 
	        final int q3 = (int)(days2 / 146097L); 
	        final long r3 = days2 % 146097L / 4L; 
	        final long rf = (r3 * 4L + 3L) / 1461L; 
	        final int s = (int)((r3 * 4L + 3L) % 1461L); 
	        final int z = (int)(s / 4L + 1L); 
	        final long t = (5 * z - 3) / 153L; 
	        int d4 = q3 * 100 + (int)rf; 
	        // Only the year is needed, so t serves solely to tell whether the date is in January
	        // or February, which belong to the next calendar year.
	        if ((int)t >= 10) { 
	            ++d4; 
	        } 
	        year = d4 - 4800; 
	        // A year count of 0 or less is a BC year and is returned as 4801 − d4; d4 = 4800 gives
	        // 1.
	        if (year > 0) { 
	            return year; 
	        } 
	        final int q4 = d4 - 4801; 
	        return -q4; 
	    } 
	    else { 
	        if (serial < 0.0) { 
	            return -1; 
	        } 
	        // Serial 0 (day 0 of January) and serial 60 (29 February) both fall in 1900 and bypass
	        // the formula.
	        if (serial == 0.0 || serial == 60.0) { 
	            return 1900; 
	        } 
	        // Applies the same one-day correction past the 1900 gap as decodeDate1900.
	        final double serial2 = (serial > 60.0) ? (serial - 1.0) : serial; 
	        final long days = (long)(serial2 + 32045.0 + 2415020.0); 
	        final long days2 = days * 4L - 1L; 
	        final int q3 = (int)(days2 / 146097L); 
	        final long r3 = days2 % 146097L / 4L; 
	        final long rf = (r3 * 4L + 3L) / 1461L; 
	        final int s = (int)((r3 * 4L + 3L) % 1461L); 
	        final int z = (int)(s / 4L + 1L); 
	        final long t = (5 * z - 3) / 153L; 
	        int d4 = q3 * 100 + (int)rf; 
	        if ((int)t >= 10) { 
	            ++d4; 
	        } 
	        year = d4 - 4800; 
	        if (year > 0) { 
	            return year; 
	        } 
	        final int q4 = d4 - 4801; 
	        return -q4; 
	    } 
	} 
	/**
	 * Returns only the 1-based Gregorian month of a serial. The century and year counts are
	 * skipped because the month depends only on the day within the century, r3, reduced to the day
	 * of the year from 1 March, z.
	 */
	public static final int getMonthFromSerial(final boolean date1904, final double serial) throws SerialNumberConversionException { 
	    if (!isValidSerial(date1904, serial)) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (date1904) { 
	        // Serials below 1 in the 1904 system fall in January, matching decodeDate1904's day 0
	        // of January.
	        if (serial < 1.0) { 
	            return 1; 
	        } 
	        final long days = (long)((long)serial + 32045.0 + 2416481.0); 
	        final long days2 = days * 4L - 1L; 
	        final long r3 = days2 % 146097L / 4L; 
	        final int s = (int)((r3 * 4L + 3L) % 1461L); 
	        final int z = (int)(s / 4L + 1L); 
	        final long t = (5 * z - 3) / 153L; 
	        final int m = (int)t; 
	        // t counts from March, so 0 to 9 map to months 3 to 12, and 10 and 11 map to January
	        // and February.
	        if (m < 10) { 
	            return m + 3; 
	        } 
	        return m - 9; 
	    } 
	    else { 
	        if (serial < 0.0) { 
	            return -1; 
	        } 
	        // Serial 0 is day 0 of January and serial 60 is 29 February 1900; both bypass the
	        // formula.
	        if (serial == 0.0) { 
	            return 1; 
	        } 
	        if (serial == 60.0) { 
	            return 2; 
	        } 
	        final double serial2 = (serial > 60.0) ? (serial - 1.0) : serial; 
	        final long days = (long)(serial2 + 32045.0 + 2415020.0); 
	        final long days2 = days * 4L - 1L; 
	        final long r3 = days2 % 146097L / 4L; 
	        final int s = (int)((r3 * 4L + 3L) % 1461L); 
	        final int z = (int)(s / 4L + 1L); 
	        final long t = (5 * z - 3) / 153L; 
	        final int m = (int)t; 
	        if (m < 10) { 
	            return m + 3; 
	        } 
	        return m - 9; 
	    } 
	} 
	/**
	 * Returns only the day of the month, using one formula tail for both systems: each branch sets
	 * the two addends of the day count and the tail converts it. In the 1900 system, serial 61
	 * gives 2447125, whose days2 is an exact multiple of 146097, so z = 1 and the day is 1 (1
	 * March).
	 */
	public static final int getDayFromSerial(final boolean date1904, final double serial) throws SerialNumberConversionException { 
	    if (!isValidSerial(date1904, serial)) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    double days; 
	    double days_f; 
	    if (date1904) { 
	        if (serial < 1.0) { 
	            return 0; 
	        } 
	        final double serial2 = serial; 
	        // The 1904 branch truncates the serial before adding 32045, while the 1900 branch
	        // truncates only after the offset is added. For the non-negative serials that reach
	        // the tail, both give the same whole day.
	        days = (long)serial2 + 32045.0; 
	        days_f = 2416481.0; 
	    } 
	    else { 
	        if (serial < 0.0) { 
	            return -1; 
	        } 
	        if (serial == 0.0) { 
	            return 0; 
	        } 
	        if (serial == 60.0) { 
	            return 29; 
	        } 
	        final double serial2 = (serial > 60.0) ? (serial - 1.0) : serial; 
	        days = serial2 + 32045.0; 
	        days_f = 2415020.0; 
	    } 
	    // d is the day count the encoder produced. Quadrupling it and subtracting 1 lets integer
	    // division by 146097 work in quarter days.
	    final long d = (long)(days + days_f); 
	    final long n = d * 4L; 
	    final long t = n - 1L; 
	    // Only the remainder within the century matters for the day of the month, so the century
	    // count is never formed.
	    final long a = t % 146097L / 4L; 
	    final long r3 = a * 4L + 3L; 
	    final int s = (int)(r3 % 1461L); 
	    final int z = (int)(s / 4L + 1L); 
	    // 5z − 3 modulo 153 leaves the position inside the current five-month block of 153 days,
	    // and dividing by 5 gives the 0-based day. z = 1 gives 2 / 5 + 1 = 1.
	    final long t2 = 5 * z - 3; 
	    final long tz = t2 % 153L; 
	    return (int)(tz / 5L + 1L); 
	} 
	/**
	 * Counts the lunar month of a serial without the table. It subtracts whole years from the
	 * shifted count, as getDayOfMonthFromIndex does, and then the first eleven month lengths. It
	 * is the fallback of getCycleMonth past the table's end. In the 1900 system, day 47606 leaves
	 * 0 days after the year loop, so the month loop stops at once and the result is month 1.
	 */
	public static final int getMonthInYear(final boolean date1904, final int day) throws SerialNumberConversionException { 
	    if (day < 0) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    int n = day + 2714; 
	    if (date1904) { 
	        n = day + 4175; 
	    } 
	    if (day == 60) { 
	        throw new SerialNumberConversionException(); 
	    } 
	    if (day < 60) { 
	        ++n; 
	    } 
	    int y = 0; 
	    int m; 
	    while (n >= SerialDateUtil.yearLengths[y]) { 
	        n -= SerialDateUtil.yearLengths[y]; 
	        // the 30-year cycle starts over after its last year
	        y = (y < 29) ? y + 1 : 0; 
	    } 
	    // m stops at the first month that still holds the remaining days. If none of the first
	    // eleven does, m reaches 11 and the day is in the twelfth month.
	    for (m = 0; m < 11; ++m) { 
	        final int v = SerialDateUtil.monthLengths[m]; 
	        if (n < v) { 
	            break; 
	        } 
	        n -= v; 
	    } 
	    // m is a 0-based index at this point; adding one gives months 1 to 12.
	    ++m; 
	    return m; 
	} 
	/**
	 * Encodes a date without a time for the chosen system and returns 0.0 for any date the encoder
	 * rejects. A rejected date therefore cannot be told apart from a date that encodes to 0, such
	 * as 1 January 1904 in the 1904 system.
	 */
	public static double toSerialOrZero(final boolean date1904, final int year, final int month, final int day) { 
	    try { 
	        if (date1904) { 
	            return dateToSerial1904(year, month, day); 
	        } 
	        return dateToSerial1900(year, month, day); 
	    } 
	    catch (SerialNumberConversionException e) { 
	        return 0.0; 
	    } 
	} 
	/**
	 * Adds the time-of-day fraction to the whole-day serial: 1 January 2024 at 18:00 in the 1900
	 * system gives 45292 + 0.75 = 45292.75. Invalid dates throw from the encoder before the time
	 * is considered.
	 */
	public static double toSerialWithTime(final boolean date1904, final int year, final int month, final int day, final int hour, final int minute, final int second, final int millisecond) throws SerialNumberConversionException { 
	    final double dn = date1904 ? dateToSerial1904(year, month, day) : dateToSerial1900(year, month, day); 
	    return dn + timeFractionWithMillis(hour, minute, second, millisecond); 
	} 
	/**
	 * Adds up the time in milliseconds as an int and divides by the 86400000 ms of a day. Fields
	 * are not range-checked, so 24:00:00 gives 1.0 and larger values exceed one day.
	 */
	public static final double timeFractionWithMillis(final int hour, final int minute, final int second, final int millisecond) { 
	    final int millis = second * 1000 + (minute * 60000 + hour * 3600000) + millisecond; 
	    return millis / 86400000.0; 
	} 
	static { 
	    // Each row is one lunar year, row r being year 1317 + r, and each entry is the table-scale
	    // day on which that month begins. Row 0 starts partway through its year: its first eight
	    // entries are 0, and its first real month start, 3, is month 9. Successive rows begin 354
	    // or 355 days apart, which the row search in the lookup methods relies on.
	    cumulativeDayTable = new int[][] { 
	        new int[] { 
	            0, 
	            0, 
	            0, 
	            0, 
	            0, 
	            0, 
	            0, 
	            0, 
	            3, 
	            33, 
	            62, 
	            92, 
	        }, 
	        new int[] { 
	            121, 
	            150, 
	            180, 
	            210, 
	            239, 
	            268, 
	            298, 
	            328, 
	            358, 
	            387, 
	            417, 
	            446, 
	        }, 
	        new int[] { 
	            475, 
	            505, 
	            534, 
	            563, 
	            593, 
	            622, 
	            652, 
	            682, 
	            712, 
	            741, 
	            771, 
	            801, 
	        }, 
	        new int[] { 
	            830, 
	            859, 
	            889, 
	            918, 
	            947, 
	            977, 
	            1006, 
	            1036, 
	            1066, 
	            1095, 
	            1125, 
	            1155, 
	        }, 
	        new int[] { 
	            1185, 
	            1214, 
	            1243, 
	            1273, 
	            1302, 
	            1331, 
	            1361, 
	            1390, 
	            1420, 
	            1449, 
	            1479, 
	            1509, 
	        }, 
	        new int[] { 
	            1539, 
	            1568, 
	            1598, 
	            1627, 
	            1657, 
	            1686, 
	            1715, 
	            1745, 
	            1774, 
	            1804, 
	            1833, 
	            1863, 
	        }, 
	        new int[] { 
	            1893, 
	            1922, 
	            1952, 
	            1982, 
	            2011, 
	            2041, 
	            2070, 
	            2099, 
	            2129, 
	            2158, 
	            2188, 
	            2217, 
	        }, 
	        new int[] { 
	            2247, 
	            2276, 
	            2306, 
	            2336, 
	            2365, 
	            2395, 
	            2425, 
	            2454, 
	            2483, 
	            2513, 
	            2542, 
	            2572, 
	        }, 
	        new int[] { 
	            2601, 
	            2631, 
	            2660, 
	            2690, 
	            2719, 
	            2749, 
	            2779, 
	            2808, 
	            2838, 
	            2867, 
	            2897, 
	            2926, 
	        }, 
	        new int[] { 
	            2956, 
	            2985, 
	            3015, 
	            3044, 
	            3074, 
	            3103, 
	            3133, 
	            3162, 
	            3192, 
	            3222, 
	            3251, 
	            3281, 
	        }, 
	        new int[] { 
	            3311, 
	            3340, 
	            3369, 
	            3399, 
	            3428, 
	            3457, 
	            3487, 
	            3516, 
	            3546, 
	            3576, 
	            3606, 
	            3635, 
	        }, 
	        new int[] { 
	            3665, 
	            3695, 
	            3724, 
	            3753, 
	            3783, 
	            3812, 
	            3841, 
	            3871, 
	            3900, 
	            3930, 
	            3960, 
	            3989, 
	        }, 
	        new int[] { 
	            4019, 
	            4049, 
	            4079, 
	            4108, 
	            4137, 
	            4167, 
	            4196, 
	            4225, 
	            4255, 
	            4284, 
	            4314, 
	            4343, 
	        }, 
	        new int[] { 
	            4373, 
	            4403, 
	            4433, 
	            4462, 
	            4492, 
	            4521, 
	            4551, 
	            4580, 
	            4609, 
	            4639, 
	            4668, 
	            4698, 
	        }, 
	        new int[] { 
	            4727, 
	            4757, 
	            4787, 
	            4817, 
	            4846, 
	            4876, 
	            4905, 
	            4935, 
	            4964, 
	            4993, 
	            5023, 
	            5052, 
	        }, 
	        new int[] { 
	            5082, 
	            5111, 
	            5141, 
	            5171, 
	            5200, 
	            5230, 
	            5260, 
	            5289, 
	            5319, 
	            5348, 
	            5377, 
	            5407, 
	        }, 
	        new int[] { 
	            5436, 
	            5466, 
	            5495, 
	            5525, 
	            5554, 
	            5584, 
	            5614, 
	            5643, 
	            5673, 
	            5702, 
	            5732, 
	            5761, 
	        }, 
	        new int[] { 
	            5791, 
	            5820, 
	            5850, 
	            5879, 
	            5909, 
	            5938, 
	            5968, 
	            5997, 
	            6027, 
	            6057, 
	            6086, 
	            6116, 
	        }, 
	        new int[] { 
	            6145, 
	            6175, 
	            6204, 
	            6234, 
	            6263, 
	            6293, 
	            6322, 
	            6352, 
	            6381, 
	            6411, 
	            6440, 
	            6470, 
	        }, 
	        new int[] { 
	            6500, 
	            6529, 
	            6559, 
	            6588, 
	            6618, 
	            6647, 
	            6677, 
	            6706, 
	            6735, 
	            6765, 
	            6794, 
	            6824, 
	        }, 
	        new int[] { 
	            6854, 
	            6883, 
	            6913, 
	            6943, 
	            6972, 
	            7002, 
	            7031, 
	            7061, 
	            7090, 
	            7119, 
	            7149, 
	            7178, 
	        }, 
	        new int[] { 
	            7208, 
	            7237, 
	            7267, 
	            7297, 
	            7327, 
	            7356, 
	            7386, 
	            7415, 
	            7445, 
	            7474, 
	            7503, 
	            7533, 
	        }, 
	        new int[] { 
	            7562, 
	            7592, 
	            7621, 
	            7651, 
	            7681, 
	            7711, 
	            7740, 
	            7770, 
	            7799, 
	            7829, 
	            7858, 
	            7887, 
	        }, 
	        new int[] { 
	            7917, 
	            7946, 
	            7975, 
	            8005, 
	            8035, 
	            8064, 
	            8094, 
	            8124, 
	            8154, 
	            8183, 
	            8213, 
	            8242, 
	        }, 
	        new int[] { 
	            8271, 
	            8301, 
	            8330, 
	            8360, 
	            8389, 
	            8419, 
	            8448, 
	            8478, 
	            8508, 
	            8537, 
	            8567, 
	            8597, 
	        }, 
	        new int[] { 
	            8626, 
	            8655, 
	            8685, 
	            8714, 
	            8744, 
	            8773, 
	            8803, 
	            8832, 
	            8862, 
	            8891, 
	            8921, 
	            8951, 
	        }, 
	        new int[] { 
	            8980, 
	            9010, 
	            9039, 
	            9069, 
	            9098, 
	            9128, 
	            9157, 
	            9187, 
	            9216, 
	            9246, 
	            9275, 
	            9305, 
	        }, 
	        new int[] { 
	            9334, 
	            9364, 
	            9394, 
	            9423, 
	            9453, 
	            9482, 
	            9512, 
	            9541, 
	            9571, 
	            9600, 
	            9629, 
	            9659, 
	        }, 
	        new int[] { 
	            9688, 
	            9718, 
	            9748, 
	            9777, 
	            9807, 
	            9837, 
	            9866, 
	            9896, 
	            9925, 
	            9955, 
	            9984, 
	            10013, 
	        }, 
	        new int[] { 
	            10043, 
	            10072, 
	            10102, 
	            10131, 
	            10161, 
	            10191, 
	            10221, 
	            10250, 
	            10280, 
	            10309, 
	            10339, 
	            10368, 
	        }, 
	        new int[] { 
	            10397, 
	            10427, 
	            10456, 
	            10486, 
	            10515, 
	            10545, 
	            10575, 
	            10605, 
	            10634, 
	            10664, 
	            10693, 
	            10723, 
	        }, 
	        new int[] { 
	            10752, 
	            10781, 
	            10811, 
	            10840, 
	            10869, 
	            10899, 
	            10929, 
	            10958, 
	            10988, 
	            11018, 
	            11048, 
	            11077, 
	        }, 
	        new int[] { 
	            11107, 
	            11136, 
	            11165, 
	            11195, 
	            11224, 
	            11253, 
	            11283, 
	            11313, 
	            11342, 
	            11372, 
	            11402, 
	            11432, 
	        }, 
	        new int[] { 
	            11461, 
	            11491, 
	            11520, 
	            11549, 
	            11579, 
	            11608, 
	            11637, 
	            11667, 
	            11696, 
	            11726, 
	            11756, 
	            11786, 
	        }, 
	        new int[] { 
	            11815, 
	            11845, 
	            11874, 
	            11904, 
	            11933, 
	            11963, 
	            11992, 
	            12022, 
	            12051, 
	            12080, 
	            12110, 
	            12140, 
	        }, 
	        new int[] { 
	            12169, 
	            12199, 
	            12229, 
	            12258, 
	            12288, 
	            12317, 
	            12347, 
	            12376, 
	            12406, 
	            12435, 
	            12465, 
	            12494, 
	        }, 
	        new int[] { 
	            12523, 
	            12553, 
	            12583, 
	            12612, 
	            12642, 
	            12672, 
	            12701, 
	            12731, 
	            12760, 
	            12790, 
	            12819, 
	            12849, 
	        }, 
	        new int[] { 
	            12878, 
	            12907, 
	            12937, 
	            12966, 
	            12996, 
	            13026, 
	            13055, 
	            13085, 
	            13115, 
	            13144, 
	            13174, 
	            13203, 
	        }, 
	        new int[] { 
	            13233, 
	            13262, 
	            13291, 
	            13321, 
	            13350, 
	            13380, 
	            13409, 
	            13439, 
	            13469, 
	            13498, 
	            13528, 
	            13558, 
	        }, 
	        new int[] { 
	            13587, 
	            13617, 
	            13646, 
	            13675, 
	            13705, 
	            13734, 
	            13763, 
	            13793, 
	            13823, 
	            13852, 
	            13882, 
	            13912, 
	        }, 
	        new int[] { 
	            13942, 
	            13971, 
	            14001, 
	            14030, 
	            14059, 
	            14089, 
	            14118, 
	            14147, 
	            14177, 
	            14207, 
	            14236, 
	            14266, 
	        }, 
	        new int[] { 
	            14296, 
	            14326, 
	            14355, 
	            14385, 
	            14414, 
	            14443, 
	            14473, 
	            14502, 
	            14531, 
	            14561, 
	            14590, 
	            14620, 
	        }, 
	        new int[] { 
	            14650, 
	            14680, 
	            14709, 
	            14739, 
	            14769, 
	            14798, 
	            14827, 
	            14857, 
	            14886, 
	            14915, 
	            14945, 
	            14974, 
	        }, 
	        new int[] { 
	            15004, 
	            15034, 
	            15063, 
	            15093, 
	            15123, 
	            15152, 
	            15182, 
	            15211, 
	            15241, 
	            15270, 
	            15300, 
	            15329, 
	        }, 
	        new int[] { 
	            15358, 
	            15388, 
	            15417, 
	            15447, 
	            15477, 
	            15506, 
	            15536, 
	            15566, 
	            15595, 
	            15625, 
	            15654, 
	            15684, 
	        }, 
	        new int[] { 
	            15713, 
	            15742, 
	            15772, 
	            15801, 
	            15831, 
	            15860, 
	            15890, 
	            15920, 
	            15949, 
	            15979, 
	            16009, 
	            16038, 
	        }, 
	        new int[] { 
	            16068, 
	            16097, 
	            16127, 
	            16156, 
	            16185, 
	            16215, 
	            16244, 
	            16274, 
	            16303, 
	            16333, 
	            16363, 
	            16392, 
	        }, 
	        new int[] { 
	            16422, 
	            16452, 
	            16481, 
	            16511, 
	            16540, 
	            16569, 
	            16599, 
	            16628, 
	            16658, 
	            16687, 
	            16717, 
	            16746, 
	        }, 
	        new int[] { 
	            16776, 
	            16806, 
	            16836, 
	            16865, 
	            16895, 
	            16924, 
	            16953, 
	            16983, 
	            17012, 
	            17041, 
	            17071, 
	            17100, 
	        }, 
	        new int[] { 
	            17130, 
	            17160, 
	            17190, 
	            17220, 
	            17249, 
	            17279, 
	            17308, 
	            17337, 
	            17367, 
	            17396, 
	            17425, 
	            17455, 
	        }, 
	        new int[] { 
	            17484, 
	            17514, 
	            17544, 
	            17574, 
	            17603, 
	            17633, 
	            17663, 
	            17692, 
	            17721, 
	            17751, 
	            17780, 
	            17809, 
	        }, 
	        new int[] { 
	            17839, 
	            17868, 
	            17898, 
	            17928, 
	            17957, 
	            17987, 
	            18017, 
	            18046, 
	            18076, 
	            18105, 
	            18135, 
	            18164, 
	        }, 
	        new int[] { 
	            18193, 
	            18223, 
	            18252, 
	            18282, 
	            18311, 
	            18341, 
	            18371, 
	            18401, 
	            18430, 
	            18460, 
	            18489, 
	            18519, 
	        }, 
	        new int[] { 
	            18548, 
	            18577, 
	            18607, 
	            18636, 
	            18666, 
	            18695, 
	            18725, 
	            18755, 
	            18784, 
	            18814, 
	            18843, 
	            18873, 
	        }, 
	        new int[] { 
	            18903, 
	            18932, 
	            18962, 
	            18991, 
	            19020, 
	            19050, 
	            19079, 
	            19109, 
	            19138, 
	            19168, 
	            19197, 
	            19227, 
	        }, 
	        new int[] { 
	            19257, 
	            19286, 
	            19316, 
	            19346, 
	            19375, 
	            19405, 
	            19434, 
	            19463, 
	            19493, 
	            19522, 
	            19552, 
	            19581, 
	        }, 
	        new int[] { 
	            19611, 
	            19641, 
	            19670, 
	            19700, 
	            19730, 
	            19759, 
	            19789, 
	            19818, 
	            19847, 
	            19877, 
	            19906, 
	            19935, 
	        }, 
	        new int[] { 
	            19965, 
	            19995, 
	            20024, 
	            20054, 
	            20084, 
	            20114, 
	            20143, 
	            20173, 
	            20202, 
	            20231, 
	            20261, 
	            20290, 
	        }, 
	        new int[] { 
	            20319, 
	            20349, 
	            20378, 
	            20408, 
	            20438, 
	            20468, 
	            20497, 
	            20527, 
	            20557, 
	            20586, 
	            20615, 
	            20645, 
	        }, 
	        new int[] { 
	            20674, 
	            20703, 
	            20733, 
	            20762, 
	            20792, 
	            20822, 
	            20851, 
	            20881, 
	            20911, 
	            20940, 
	            20970, 
	            20999, 
	        }, 
	        new int[] { 
	            21029, 
	            21058, 
	            21087, 
	            21117, 
	            21146, 
	            21176, 
	            21205, 
	            21235, 
	            21265, 
	            21295, 
	            21324, 
	            21354, 
	        }, 
	        new int[] { 
	            21383, 
	            21413, 
	            21442, 
	            21471, 
	            21501, 
	            21530, 
	            21560, 
	            21589, 
	            21619, 
	            21649, 
	            21678, 
	            21708, 
	        }, 
	        new int[] { 
	            21738, 
	            21767, 
	            21797, 
	            21826, 
	            21855, 
	            21885, 
	            21914, 
	            21944, 
	            21973, 
	            22003, 
	            22032, 
	            22062, 
	        }, 
	        new int[] { 
	            22092, 
	            22121, 
	            22151, 
	            22180, 
	            22210, 
	            22239, 
	            22269, 
	            22298, 
	            22328, 
	            22357, 
	            22387, 
	            22416, 
	        }, 
	        new int[] { 
	            22446, 
	            22475, 
	            22505, 
	            22535, 
	            22564, 
	            22594, 
	            22623, 
	            22653, 
	            22683, 
	            22712, 
	            22741, 
	            22771, 
	        }, 
	        new int[] { 
	            22800, 
	            22829, 
	            22859, 
	            22889, 
	            22918, 
	            22948, 
	            22978, 
	            23007, 
	            23037, 
	            23067, 
	            23096, 
	            23125, 
	        }, 
	        new int[] { 
	            23155, 
	            23184, 
	            23213, 
	            23243, 
	            23272, 
	            23302, 
	            23332, 
	            23362, 
	            23391, 
	            23421, 
	            23451, 
	            23480, 
	        }, 
	        new int[] { 
	            23509, 
	            23539, 
	            23568, 
	            23597, 
	            23627, 
	            23656, 
	            23686, 
	            23716, 
	            23745, 
	            23775, 
	            23805, 
	            23835, 
	        }, 
	        new int[] { 
	            23864, 
	            23893, 
	            23923, 
	            23952, 
	            23981, 
	            24011, 
	            24040, 
	            24070, 
	            24099, 
	            24129, 
	            24159, 
	            24189, 
	        }, 
	        new int[] { 
	            24218, 
	            24248, 
	            24277, 
	            24307, 
	            24336, 
	            24365, 
	            24395, 
	            24424, 
	            24454, 
	            24483, 
	            24513, 
	            24543, 
	        }, 
	        new int[] { 
	            24572, 
	            24602, 
	            24632, 
	            24661, 
	            24691, 
	            24720, 
	            24749, 
	            24779, 
	            24808, 
	            24838, 
	            24867, 
	            24897, 
	        }, 
	        new int[] { 
	            24926, 
	            24956, 
	            24986, 
	            25015, 
	            25045, 
	            25074, 
	            25104, 
	            25133, 
	            25163, 
	            25192, 
	            25222, 
	            25251, 
	        }, 
	        new int[] { 
	            25281, 
	            25310, 
	            25340, 
	            25369, 
	            25399, 
	            25429, 
	            25458, 
	            25488, 
	            25517, 
	            25547, 
	            25576, 
	            25606, 
	        }, 
	        new int[] { 
	            25635, 
	            25665, 
	            25694, 
	            25724, 
	            25753, 
	            25783, 
	            25812, 
	            25842, 
	            25872, 
	            25901, 
	            25931, 
	            25960, 
	        }, 
	        new int[] { 
	            25990, 
	            26019, 
	            26049, 
	            26078, 
	            26107, 
	            26137, 
	            26166, 
	            26196, 
	            26226, 
	            26256, 
	            26285, 
	            26315, 
	        }, 
	        new int[] { 
	            26345, 
	            26374, 
	            26403, 
	            26433, 
	            26462, 
	            26491, 
	            26521, 
	            26550, 
	            26580, 
	            26610, 
	            26639, 
	            26669, 
	        }, 
	        new int[] { 
	            26699, 
	            26729, 
	            26758, 
	            26787, 
	            26817, 
	            26846, 
	            26875, 
	            26905, 
	            26934, 
	            26964, 
	            26993, 
	            27023, 
	        }, 
	        new int[] { 
	            27053, 
	            27083, 
	            27112, 
	            27142, 
	            27171, 
	            27201, 
	            27230, 
	            27259, 
	            27289, 
	            27318, 
	            27348, 
	            27377, 
	        }, 
	        new int[] { 
	            27407, 
	            27437, 
	            27466, 
	            27496, 
	            27526, 
	            27555, 
	            27585, 
	            27614, 
	            27643, 
	            27673, 
	            27702, 
	            27732, 
	        }, 
	        new int[] { 
	            27761, 
	            27791, 
	            27820, 
	            27850, 
	            27880, 
	            27910, 
	            27939, 
	            27969, 
	            27998, 
	            28027, 
	            28057, 
	            28086, 
	        }, 
	        new int[] { 
	            28116, 
	            28145, 
	            28175, 
	            28204, 
	            28234, 
	            28264, 
	            28293, 
	            28323, 
	            28352, 
	            28382, 
	            28411, 
	            28441, 
	        }, 
	        new int[] { 
	            28470, 
	            28500, 
	            28529, 
	            28559, 
	            28588, 
	            28618, 
	            28647, 
	            28677, 
	            28707, 
	            28736, 
	            28766, 
	            28795, 
	        }, 
	        new int[] { 
	            28825, 
	            28854, 
	            28884, 
	            28913, 
	            28943, 
	            28972, 
	            29002, 
	            29031, 
	            29061, 
	            29090, 
	            29120, 
	            29150, 
	        }, 
	        new int[] { 
	            29179, 
	            29209, 
	            29238, 
	            29268, 
	            29297, 
	            29327, 
	            29356, 
	            29385, 
	            29415, 
	            29444, 
	            29474, 
	            29504, 
	        }, 
	        new int[] { 
	            29533, 
	            29563, 
	            29593, 
	            29622, 
	            29652, 
	            29681, 
	            29711, 
	            29740, 
	            29769, 
	            29799, 
	            29828, 
	            29858, 
	        }, 
	        new int[] { 
	            29887, 
	            29917, 
	            29947, 
	            29977, 
	            30006, 
	            30036, 
	            30065, 
	            30095, 
	            30124, 
	            30153, 
	            30183, 
	            30212, 
	        }, 
	        new int[] { 
	            30242, 
	            30271, 
	            30301, 
	            30331, 
	            30361, 
	            30390, 
	            30420, 
	            30449, 
	            30479, 
	            30508, 
	            30537, 
	            30567, 
	        }, 
	        new int[] { 
	            30596, 
	            30625, 
	            30655, 
	            30685, 
	            30714, 
	            30744, 
	            30774, 
	            30804, 
	            30833, 
	            30863, 
	            30892, 
	            30921, 
	        }, 
	        new int[] { 
	            30951, 
	            30980, 
	            31009, 
	            31039, 
	            31069, 
	            31098, 
	            31128, 
	            31158, 
	            31187, 
	            31217, 
	            31246, 
	            31276, 
	        }, 
	        new int[] { 
	            31305, 
	            31335, 
	            31364, 
	            31394, 
	            31423, 
	            31453, 
	            31482, 
	            31512, 
	            31541, 
	            31571, 
	            31601, 
	            31630, 
	        }, 
	        new int[] { 
	            31660, 
	            31689, 
	            31719, 
	            31748, 
	            31778, 
	            31807, 
	            31837, 
	            31866, 
	            31896, 
	            31925, 
	            31955, 
	            31984, 
	        }, 
	        new int[] { 
	            32014, 
	            32044, 
	            32073, 
	            32103, 
	            32132, 
	            32162, 
	            32191, 
	            32221, 
	            32250, 
	            32279, 
	            32309, 
	            32338, 
	        }, 
	        new int[] { 
	            32368, 
	            32398, 
	            32427, 
	            32457, 
	            32487, 
	            32516, 
	            32546, 
	            32575, 
	            32605, 
	            32634, 
	            32663, 
	            32693, 
	        }, 
	        new int[] { 
	            32722, 
	            32752, 
	            32781, 
	            32811, 
	            32841, 
	            32871, 
	            32900, 
	            32930, 
	            32959, 
	            32989, 
	            33018, 
	            33047, 
	        }, 
	        new int[] { 
	            33077, 
	            33106, 
	            33136, 
	            33165, 
	            33195, 
	            33225, 
	            33254, 
	            33284, 
	            33314, 
	            33343, 
	            33373, 
	            33402, 
	        }, 
	        new int[] { 
	            33431, 
	            33461, 
	            33490, 
	            33519, 
	            33549, 
	            33579, 
	            33608, 
	            33638, 
	            33668, 
	            33698, 
	            33727, 
	            33757, 
	        }, 
	        new int[] { 
	            33786, 
	            33815, 
	            33845, 
	            33874, 
	            33903, 
	            33933, 
	            33963, 
	            33992, 
	            34022, 
	            34052, 
	            34081, 
	            34111, 
	        }, 
	        new int[] { 
	            34141, 
	            34170, 
	            34199, 
	            34229, 
	            34258, 
	            34287, 
	            34317, 
	            34346, 
	            34376, 
	            34406, 
	            34436, 
	            34465, 
	        }, 
	        new int[] { 
	            34495, 
	            34524, 
	            34554, 
	            34583, 
	            34613, 
	            34642, 
	            34671, 
	            34701, 
	            34730, 
	            34760, 
	            34790, 
	            34819, 
	        }, 
	        new int[] { 
	            34849, 
	            34879, 
	            34908, 
	            34938, 
	            34967, 
	            34997, 
	            35026, 
	            35056, 
	            35085, 
	            35114, 
	            35144, 
	            35173, 
	        }, 
	        new int[] { 
	            35203, 
	            35233, 
	            35262, 
	            35292, 
	            35321, 
	            35351, 
	            35381, 
	            35410, 
	            35440, 
	            35469, 
	            35499, 
	            35528, 
	        }, 
	        new int[] { 
	            35557, 
	            35587, 
	            35616, 
	            35646, 
	            35675, 
	            35705, 
	            35735, 
	            35765, 
	            35794, 
	            35824, 
	            35853, 
	            35883, 
	        }, 
	        new int[] { 
	            35912, 
	            35941, 
	            35971, 
	            36000, 
	            36030, 
	            36059, 
	            36089, 
	            36119, 
	            36148, 
	            36178, 
	            36208, 
	            36237, 
	        }, 
	        new int[] { 
	            36267, 
	            36296, 
	            36326, 
	            36355, 
	            36384, 
	            36414, 
	            36443, 
	            36473, 
	            36503, 
	            36533, 
	            36563, 
	            36592, 
	        }, 
	        new int[] { 
	            36622, 
	            36651, 
	            36680, 
	            36710, 
	            36739, 
	            36768, 
	            36797, 
	            36827, 
	            36857, 
	            36887, 
	            36917, 
	            36946, 
	        }, 
	        new int[] { 
	            36976, 
	            37006, 
	            37035, 
	            37064, 
	            37094, 
	            37123, 
	            37152, 
	            37181, 
	            37211, 
	            37241, 
	            37271, 
	            37300, 
	        }, 
	        new int[] { 
	            37330, 
	            37360, 
	            37389, 
	            37419, 
	            37448, 
	            37478, 
	            37507, 
	            37536, 
	            37566, 
	            37595, 
	            37625, 
	            37654, 
	        }, 
	        new int[] { 
	            37684, 
	            37714, 
	            37743, 
	            37773, 
	            37803, 
	            37832, 
	            37862, 
	            37891, 
	            37920, 
	            37950, 
	            37979, 
	            38009, 
	        }, 
	        new int[] { 
	            38038, 
	            38068, 
	            38097, 
	            38127, 
	            38157, 
	            38186, 
	            38216, 
	            38245, 
	            38275, 
	            38305, 
	            38334, 
	            38364, 
	        }, 
	        new int[] { 
	            38393, 
	            38422, 
	            38452, 
	            38481, 
	            38511, 
	            38540, 
	            38570, 
	            38600, 
	            38629, 
	            38659, 
	            38689, 
	            38718, 
	        }, 
	        new int[] { 
	            38748, 
	            38777, 
	            38806, 
	            38836, 
	            38865, 
	            38895, 
	            38924, 
	            38954, 
	            38984, 
	            39013, 
	            39043, 
	            39073, 
	        }, 
	        new int[] { 
	            39102, 
	            39132, 
	            39161, 
	            39190, 
	            39220, 
	            39249, 
	            39278, 
	            39308, 
	            39338, 
	            39368, 
	            39397, 
	            39427, 
	        }, 
	        new int[] { 
	            39457, 
	            39486, 
	            39516, 
	            39545, 
	            39574, 
	            39604, 
	            39633, 
	            39662, 
	            39692, 
	            39722, 
	            39751, 
	            39781, 
	        }, 
	        new int[] { 
	            39811, 
	            39840, 
	            39870, 
	            39900, 
	            39929, 
	            39958, 
	            39988, 
	            40017, 
	            40047, 
	            40076, 
	            40106, 
	            40135, 
	        }, 
	        new int[] { 
	            40165, 
	            40194, 
	            40224, 
	            40254, 
	            40283, 
	            40313, 
	            40342, 
	            40372, 
	            40401, 
	            40431, 
	            40460, 
	            40489, 
	        }, 
	        new int[] { 
	            40519, 
	            40548, 
	            40578, 
	            40608, 
	            40638, 
	            40667, 
	            40697, 
	            40726, 
	            40756, 
	            40785, 
	            40815, 
	            40844, 
	        }, 
	        new int[] { 
	            40873, 
	            40903, 
	            40932, 
	            40962, 
	            40992, 
	            41021, 
	            41051, 
	            41081, 
	            41110, 
	            41140, 
	            41169, 
	            41199, 
	        }, 
	        new int[] { 
	            41228, 
	            41257, 
	            41287, 
	            41316, 
	            41346, 
	            41375, 
	            41405, 
	            41435, 
	            41464, 
	            41494, 
	            41524, 
	            41553, 
	        }, 
	        new int[] { 
	            41582, 
	            41612, 
	            41641, 
	            41671, 
	            41700, 
	            41730, 
	            41759, 
	            41789, 
	            41818, 
	            41848, 
	            41878, 
	            41907, 
	        }, 
	        new int[] { 
	            41937, 
	            41966, 
	            41996, 
	            42025, 
	            42055, 
	            42084, 
	            42114, 
	            42143, 
	            42173, 
	            42202, 
	            42232, 
	            42261, 
	        }, 
	        new int[] { 
	            42291, 
	            42321, 
	            42350, 
	            42380, 
	            42410, 
	            42439, 
	            42468, 
	            42498, 
	            42527, 
	            42557, 
	            42586, 
	            42615, 
	        }, 
	        new int[] { 
	            42645, 
	            42675, 
	            42704, 
	            42734, 
	            42764, 
	            42794, 
	            42823, 
	            42852, 
	            42882, 
	            42911, 
	            42940, 
	            42970, 
	        }, 
	        new int[] { 
	            42999, 
	            43029, 
	            43058, 
	            43088, 
	            43118, 
	            43148, 
	            43177, 
	            43207, 
	            43236, 
	            43266, 
	            43295, 
	            43324, 
	        }, 
	        new int[] { 
	            43354, 
	            43383, 
	            43413, 
	            43442, 
	            43472, 
	            43502, 
	            43532, 
	            43561, 
	            43591, 
	            43620, 
	            43650, 
	            43679, 
	        }, 
	        new int[] { 
	            43708, 
	            43738, 
	            43767, 
	            43797, 
	            43826, 
	            43856, 
	            43886, 
	            43915, 
	            43945, 
	            43975, 
	            44004, 
	            44034, 
	        }, 
	        new int[] { 
	            44063, 
	            44092, 
	            44122, 
	            44151, 
	            44181, 
	            44210, 
	            44240, 
	            44269, 
	            44299, 
	            44329, 
	            44358, 
	            44388, 
	        }, 
	        new int[] { 
	            44417, 
	            44447, 
	            44476, 
	            44506, 
	            44535, 
	            44565, 
	            44594, 
	            44624, 
	            44653, 
	            44683, 
	            44712, 
	            44742, 
	        }, 
	        new int[] { 
	            44772, 
	            44801, 
	            44831, 
	            44860, 
	            44890, 
	            44920, 
	            44949, 
	            44978, 
	            45008, 
	            45037, 
	            45067, 
	            45096, 
	        }, 
	        new int[] { 
	            45126, 
	            45155, 
	            45185, 
	            45215, 
	            45245, 
	            45274, 
	            45304, 
	            45333, 
	            45362, 
	            45392, 
	            45421, 
	            45450, 
	        }, 
	        new int[] { 
	            45480, 
	            45509, 
	            45539, 
	            45569, 
	            45599, 
	            45628, 
	            45658, 
	            45688, 
	            45717, 
	            45746, 
	            45776, 
	            45805, 
	        }, 
	        new int[] { 
	            45834, 
	            45864, 
	            45893, 
	            45923, 
	            45953, 
	            45983, 
	            46012, 
	            46042, 
	            46071, 
	            46101, 
	            46130, 
	            46160, 
	        }, 
	        new int[] { 
	            46189, 
	            46218, 
	            46248, 
	            46277, 
	            46307, 
	            46337, 
	            46366, 
	            46396, 
	            46426, 
	            46455, 
	            46485, 
	            46514, 
	        }, 
	        new int[] { 
	            46544, 
	            46573, 
	            46602, 
	            46632, 
	            46661, 
	            46691, 
	            46720, 
	            46750, 
	            46780, 
	            46809, 
	            46839, 
	            46869, 
	        }, 
	        new int[] { 
	            46898, 
	            46928, 
	            46957, 
	            46987, 
	            47016, 
	            47045, 
	            47075, 
	            47104, 
	            47134, 
	            47163, 
	            47193, 
	            47223, 
	        }, 
	        new int[] { 
	            47252, 
	            47282, 
	            47311, 
	            47341, 
	            47370, 
	            47400, 
	            47429, 
	            47459, 
	            47488, 
	            47518, 
	            47547, 
	            47577, 
	        }, 
	    }; 
	} 
}
