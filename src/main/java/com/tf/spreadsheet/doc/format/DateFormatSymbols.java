package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Date time formatting data. Using this one, you can display localized date and time formats.
 *
 */
public class DateFormatSymbols implements Serializable {
    
    private static Hashtable symbolCache = new Hashtable(3);
    
    /**
     * The array of strings that represent the eras.
     */
    public String[] eras = null;

    /**
     * The array of strings that represent the months of the year.
     */
    public String[] months = null;

    /**
     * The array of shorter strings that represent the months of the year.
     */
    String[] shortMonths = null;

    /**
     * The array of shortest strings that represent the months of the year.
     */
    String[] shortestMonths = null;

    /**
     * The array of strings that represent the days of the week.
     */
    String[] weekdays = null;

    /**
     * The array of shorter strings that represent the days of the week.
     */
    String[] shortWeekdays = null;

    /**
     * The array of strings that represent the "am" and "pm" markers.
     */
    String[] ampms = null;
    
    /**
     * Filled from the locale's APMarkers entry. Like every array here, it falls back to the
     * default locale map when the locale lacks the key.
     */
    String[] aps = null;

    /**
     * The array of strings that represent the default date formats
     */
    String[] defaultDates = null;

    /**
     * The array of strings that represent the date formats.
     */
    public String[] dateFormatStrings = null;

    /**
     * The array of strings that represent the time formats.
     */
    String[] timeFormatStrings = null;

    /**
     * The array of strings that represent the date elements.
     */
    String[] dateElements = null;

    /**
     * The array of strings that represent the year tables.
     */
    String[] yearTable = null;

    /**
     * The character separator of the locale.
     */
    char charSeperator;
    /**
     * The date separator of the locale.
     */
    char dateSeperator;

    /**
     * Constructs a DateFormatSymbols object by loading format data
     * for the default locale.
     *
     */
    public DateFormatSymbols() {

        // Uses the locale from LocaleDefaults at construction time. A later change of that default
        // does not reload this object.
        this(LocaleDefaults.getLocale());
    }

    /**
     * Each getter returns the first character of one DateElements entry. It throws if there are
     * fewer than eight entries or if that entry is empty.
     */
    /** The separator between the day, month and year. */
    public final char getDateSeparator() {
        return dateSeperator;
    }

    /** The separator between the hours, minutes and seconds. */
    public final char getTimeSeparator() {
        return charSeperator;
    }

    public final char getFirstDateElement() {
        return dateElements[0].charAt(0);
    }

    public final char getSecondDateElement() {
        return dateElements[1].charAt(0);
    }

    public final char getThirdDateElement() {
        return dateElements[2].charAt(0);
    }

    public final char getFourthDateElement() {
        return dateElements[3].charAt(0);
    }

    public final char getFifthDateElement() {

        return dateElements[4].charAt(0);
    }

    public final char getSixthDateElement() {
        return dateElements[5].charAt(0);
    }

    public final char getSeventhDateElement() {
        return dateElements[6].charAt(0);
    }

    public final char getEighthDateElement() {
        return dateElements[7].charAt(0);
    }

    /**
     * Creates a DateFormatSymbols object for the given locale.
     *
     */
    public DateFormatSymbols(Locale locale) {

     
        // Every field is filled here once. Nothing reloads them later, so a new instance is needed
        // to pick up another locale.
        loadLocaleData(locale);
    }

    //
    // Each value is taken from the locale's elements, falling back
    // to the default locale map when the locale does not define it.
    //
    private void loadLocaleData(Locale locale) {

        LocaleElements localeElements = LocaleElementsProvider.forLocale(locale);

        // Only the first character of the first string is kept. An empty string or a missing
        // default entry throws here and aborts construction.
        charSeperator = (localeElements.altElements.get("charSeparator") == null ? ((String[]) LocaleElementsProvider.getLocaleMap().get("charSeparator"))[0] : localeElements.altElements.get("charSeparator")[0])
            .charAt(0);

        eras = localeElements.altElements.get("Eras");
        if (eras == null)
            eras = (String[]) LocaleElementsProvider.getLocaleMap().get("Eras");

        months = localeElements.altElements.get("MonthNames");
        if (months == null)
            months = (String[]) LocaleElementsProvider.getLocaleMap().get("MonthNames");

        shortMonths = localeElements.altElements.get("MonthAbbreviations");
        if (shortMonths == null)
            shortMonths = (String[]) LocaleElementsProvider.getLocaleMap().get("MonthAbbreviations");

        shortestMonths = localeElements.altElements.get("ShortestMonthNames");
        if (shortestMonths == null)
            shortestMonths = (String[]) LocaleElementsProvider.getLocaleMap().get("ShortestMonthNames");

        weekdays = localeElements.altElements.get("DayNames");
        if (weekdays == null)
            weekdays = (String[]) LocaleElementsProvider.getLocaleMap().get("DayNames");

        shortWeekdays = localeElements.altElements.get("DayAbbreviations");
        if (shortWeekdays == null)
            shortWeekdays = (String[]) LocaleElementsProvider.getLocaleMap().get("DayAbbreviations");

        ampms = localeElements.altElements.get("AmPmMarkers");
        if (ampms == null)
            ampms = (String[]) LocaleElementsProvider.getLocaleMap().get("AmPmMarkers");

        aps = localeElements.altElements.get("APMarkers");
        if (aps == null)
            aps = (String[]) LocaleElementsProvider.getLocaleMap().get("APMarkers");

        // The default map stores these patterns under "dateFormatStrings", not "DatePatterns". The
        // two keys must be kept as they are.
        dateFormatStrings = localeElements.altElements.get("DatePatterns");
        if (dateFormatStrings == null)
            dateFormatStrings = (String[]) LocaleElementsProvider.getLocaleMap().get("dateFormatStrings");

        // The default map stores these under "timeFormatStrings", not "TimePatterns".
        timeFormatStrings = localeElements.altElements.get("TimePatterns");
        if (timeFormatStrings == null)
            timeFormatStrings = (String[]) LocaleElementsProvider.getLocaleMap().get("timeFormatStrings");

        defaultDates = localeElements.altElements.get("DefaultDatePatterns");
        if (defaultDates == null)
            defaultDates = (String[]) LocaleElementsProvider.getLocaleMap().get("DefaultDatePatterns");

        yearTable = localeElements.altElements.get("YearTables");
        if (yearTable == null)
            yearTable = (String[]) LocaleElementsProvider.getLocaleMap().get("YearTables");

        // The key is spelled "dateSeperator" in both maps, so a lookup with the corrected spelling
        // would find nothing.
        dateSeperator = (localeElements.altElements.get("dateSeperator") == null ? ((String[]) LocaleElementsProvider.getLocaleMap().get("dateSeperator"))[0]
            : localeElements.altElements.get("dateSeperator")[0]).charAt(0);

        // The getFirst...getEighthDateElement methods index into this array. Whichever source
        // supplies it needs at least eight non-empty strings.
        dateElements = localeElements.altElements.get("DateElements");

        if (dateElements == null)
            dateElements = (String[]) LocaleElementsProvider.getLocaleMap().get("DateElements");
    }
}
