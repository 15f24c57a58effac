/*
 * Holds one locale's calendar tables as filled by CalendarLocales.loadCalendarData: Gregorian and
 * Hijri start days plus month, short-month and era names, all five arrays sharing one length
 * there.
 */
package com.tf.spreadsheet.doc.format;

public final class CalendarData {

    long[] gregorianStartDays;

    long[] hijriStartDays;

    String[] monthNames;

    String[] shortMonthNames;

    String[] eraNames;

    {
        gregorianStartDays = null;
        hijriStartDays = null;
        monthNames = null;
        shortMonthNames = null;
        eraNames = null;
    }

    public final long[] getDayTable(final boolean isHijri) {
        return isHijri ? hijriStartDays : gregorianStartDays;
    }

    /**
     * Type 1 gives month names, 2 short month names and 3 era names; any other value falls back to
     * month names.
     */
    public final String[] getNames(final int type) {
        switch (type) {
        case 1: return monthNames;
        case 2: return shortMonthNames;
        case 3: return eraNames;
        default: return monthNames;
        }
    }

}
