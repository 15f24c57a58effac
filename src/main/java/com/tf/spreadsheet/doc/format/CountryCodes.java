/*
 * Pairs 42 locales with the short at the same index of countryCallingCodes, so callers can test
 * whether a locale is listed and get its code. The static block builds each Locale from two
 * consecutive strings of localeCodePairs.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Locale;

public final class CountryCodes {

    public static final short[] countryCallingCodes;

    private static final String[] localeCodePairs;

    public static final Locale[] locales;

    static {
        // Entry i belongs to the locale built from localeCodePairs[2i] and [2i + 1]; adding or
        // reordering one array without the other shifts every later match.
        countryCallingCodes = new short[] { 86, 886, 61, 44, 1, 33, 49, 354, 39, 81, 82, 55, 34,
                52, 90, 48, 972, 966, 30, 385, 65, 41, 1, 32, 41, 41, 1, 7, 358, 45, 31, 32, 46,
                358, 47, 36, 420, 351, 389, 42, 359, 40 };
        localeCodePairs = new String[] { "zh", "CN", "zh", "TW", "en", "AU", "en", "GB", "en", "US",
                "fr", "FR", "de", "DE", "is", "IS", "it", "IT", "ja", "JP", "ko", "KR", "pt", "BR",
                "es", "ES", "es", "MX", "tr", "TR", "pl", "PL", "iw", "IL", "ar", "SA", "el", "GR",
                "hr", "HR", "en", "SG", "de", "CH", "fr", "CA", "fr", "BE", "fr", "CH", "it", "CH",
                "es", "US", "ru", "RU", "fi", "FI", "da", "DK", "nl", "NL", "nl", "BE", "sv", "SE",
                "sv", "FI", "no", "NO", "hu", "HU", "cs", "CZ", "pt", "PT", "mk", "MK", "sk", "SK",
                "bg", "BG", "ro", "RO" };
        locales = new Locale[CountryCodes.localeCodePairs.length / 2];
        for (int i = 0, j = 0; i < CountryCodes.locales.length; ++i, j += 2) {
            CountryCodes.locales[i] = new Locale(CountryCodes.localeCodePairs[j],
                    CountryCodes.localeCodePairs[j + 1]);
        }
    }

    /**
     * Uses Locale.equals, so language, country and any variant must all match.
     */
    public static boolean isKnownLocale(final Locale locale) {
        for (int i = 0; i < CountryCodes.locales.length; ++i) {
            if (locale.equals(CountryCodes.locales[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * First exact match wins, e.g. ko_KR at index 10 yields 82 and en_US at index 4 yields 1; an
     * unlisted locale also yields 1.
     */
    public static short getCountryCode(final Locale locale) {
        for (int i = 0; i < CountryCodes.locales.length; ++i) {
            if (locale.equals(CountryCodes.locales[i])) {
                return CountryCodes.countryCallingCodes[i];
            }
        }
        return 1;
    }

}
