package com.tf.common.util.format.locale;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.ListResourceBundle;

/**
 * The base (root locale) pattern letters and time zone names that LocaleDateSymbols reads for
 * date fields, taken from the platform's date symbols.
 */
public class DateFormatZoneData extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.ROOT);
        return new Object[][] {
            {"localPatternChars", symbols.getLocalPatternChars()},
            {"zoneStrings", symbols.getZoneStrings()},
        };
    }
}
