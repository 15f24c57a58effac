package com.tf.common.util.format.locale;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.ListResourceBundle;

/**
 * The base (root locale) names of months, days and the AM/PM markers that LocaleDateSymbols reads
 * for date fields, taken from the platform's date symbols. No per-language bundles are shipped, so
 * every locale resolves to these. Day names run Sunday to Saturday (seven entries).
 */
public class LocaleElements extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.ROOT);
        return new Object[][] {
            {"MonthNames", symbols.getMonths()},
            {"MonthAbbreviations", symbols.getShortMonths()},
            {"DayNames", Arrays.copyOfRange(symbols.getWeekdays(), 1, 8)},
            {"DayAbbreviations", Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8)},
            {"AmPmMarkers", symbols.getAmPmStrings()},
        };
    }
}
