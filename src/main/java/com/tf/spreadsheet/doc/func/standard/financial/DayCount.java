package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.date.DAYS360;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The day-count bases of the financial functions: 0 US 30/360, 1 actual/actual, 2 actual/360,
 * 3 actual/365, 4 European 30/360. Another basis is error 5 (#NUM!).
 */
public final class DayCount {
    private DayCount() {
    }

    /** The days from start to end under the basis. */
    public static int daysBetween(boolean date1904, double start, double end, int basis) throws FunctionException {
        switch (basis) {
            case 0:
                return (int) DAYS360.days360(date1904, start, end, false);
            case 4:
                return (int) DAYS360.days360(date1904, start, end, true);
            case 1:
            case 2:
            case 3:
                return (int) (Math.floor(end) - Math.floor(start));
            default:
                throw new FunctionException((byte) 5);
        }
    }

    /** The days in a year under the basis; for actual/actual the average year length over the years from start to end. */
    public static double daysInYear(boolean date1904, double start, double end, int basis) throws FunctionException {
        switch (basis) {
            case 0:
            case 2:
            case 4:
                return 360.0;
            case 3:
                return 365.0;
            case 1:
                try {
                    int startYear = SerialDateUtil.toCalendar(date1904, Math.min(start, end)).get(Calendar.YEAR);
                    int endYear = SerialDateUtil.toCalendar(date1904, Math.max(start, end)).get(Calendar.YEAR);
                    GregorianCalendar calendar = new GregorianCalendar();
                    double days = 0;
                    for (int year = startYear; year <= endYear; year++) {
                        days += calendar.isLeapYear(year) ? 366 : 365;
                    }
                    return days / (endYear - startYear + 1);
                } catch (Exception e) {
                    throw new FunctionException((byte) 5);
                }
            default:
                throw new FunctionException((byte) 5);
        }
    }
}
