/*
 * Loads a locale's number and currency symbols, taking each element array from the locale's own
 * elements and falling back to the default locale map when the locale lacks it. The decimal and
 * grouping separators are static and guarded by the class lock, so every construction overwrites
 * them for all instances unless separatorsFixed is set. The currency symbol, fraction digit count
 * and head-position flag belong to each instance.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Decimal formatting symbols of a locale.
 *
 */
public final class DecimalFormatSymbols implements Serializable, Cloneable {

    public final static Hashtable cache = new Hashtable(3);
    /**
     * The currency symbol.
     */
    public String currencySymbol;

    /**
     * The decimal separator.
     */
    private static char decimalSeparator;
    /**
     * The grouping separator.
     */
    private static char groupingSeparator;

    /**
     * True if the decimalSeparator and groupingSeparator
     * are fixed and not loaded from the locale.
     */
    private static boolean separatorsFixed = false;

    /**
     * The default currency fraction digits.
     */
    private short fractionDigitCount;

    /**
     * A boolean whether currencySymbol is at head.
     */
    private boolean currencySymbolAtHeadPosition;

    /**
     * Synchronized so the read sees the value last written under the class lock in loadLocaleData.
     */
    public static char getGroupingSeparator() {
        synchronized (DecimalFormatSymbols.class) {
            return groupingSeparator;
        }
    }

    public static char getDecimalSeparator() {
        synchronized (DecimalFormatSymbols.class) {
            return decimalSeparator;
        }
    }

    private static boolean areSeparatorsFixed() {
        synchronized (DecimalFormatSymbols.class) {
            return separatorsFixed;
        }
    }

    /**
     * Constructs a DecimalFormatSymbols object by loading format data
     * for the default locale.
     *
     */
    public DecimalFormatSymbols() {
        this(LocaleDefaults.getLocale());

    }

    /**
     * Creates a DecimalFormatSymbols object for the given locale.
     *
     */
    public DecimalFormatSymbols(Locale locale) {

        loadLocaleData(locale);
    }

  
    private void loadLocaleData(Locale locale) {
        String numberElements[];
        String currencyElements[];
        synchronized (DecimalFormatSymbols.class) {
            String[][] result = new String[2][];
            LocaleElements localeElements = LocaleElementsProvider.forLocale(locale);
            // When the locale has no alternate elements, both arrays come from the default locale
            // map.
            if (localeElements.altElements != null)
                result[0] = (String[]) localeElements.altElements.get("NumberElements");
            if (result[0] == null)
                result[0] = (String[]) LocaleElementsProvider.getLocaleMap().get("NumberElements");

            if (localeElements.altElements != null)
                result[1] = (String[]) localeElements.altElements.get("CurrencyElements");
            if (result[1] == null)
                result[1] = (String[]) LocaleElementsProvider.getLocaleMap().get("CurrencyElements");

            numberElements = result[0];
            currencyElements = result[1];
        }
        

        synchronized (DecimalFormatSymbols.class) {
            // This nested lock on the same class is reentrant, so it cannot deadlock against the
            // enclosing block.
            if (!areSeparatorsFixed()) {

                // Index 0 is the decimal and index 1 the grouping separator; only the first
                // character of each is kept, and an empty string would throw
                // StringIndexOutOfBoundsException.
                decimalSeparator = numberElements[0].charAt(0);
                groupingSeparator = numberElements[1].charAt(0);
            }
        }
        currencySymbol = currencyElements[0];
        // Must parse as a short, or NumberFormatException escapes the constructor; "2" gives 2.
        fractionDigitCount = Short.parseShort(currencyElements[1]);

        String tmpCurrencySymbolAtHeadPosition = currencyElements[2];
        // Only the exact string "t" yields true; "T" or "true" yield false.
        currencySymbolAtHeadPosition = tmpCurrencySymbolAtHeadPosition.equals("t") ?
            true :
            false;
    }

    /**
     * Override clone.
     */
    public final Object clone() {
        try {
            // Shallow copy: the clone shares the currency symbol string, and the static separators
            // are common to both.
            return (DecimalFormatSymbols) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

}
