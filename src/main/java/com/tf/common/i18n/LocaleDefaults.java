package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locales the engine formats and loads resources for, and the locale groups that pick a
 * charset or date format. A locale matches a reference locale when the languages agree and, if
 * the reference names a country, the countries agree too; it matches a group when it matches one
 * of the group's locales.
 */
public final class LocaleDefaults {

    public static final Locale BRAZIL = new Locale("pt", "BR");

    public static final Locale[] PORTUGUESE = {new Locale("pt")};
    public static final Locale[] SPANISH = {new Locale("es")};
    public static final Locale[] WESTERN_EUROPEAN = {Locale.GERMAN, new Locale("es"), Locale.ITALIAN, new Locale("nl"),
            new Locale("da"), new Locale("sv"), new Locale("no"), new Locale("nb"), new Locale("nn"), new Locale("fi"),
            new Locale("ca"), new Locale("eu"), new Locale("gl")};
    public static final Locale[] ICELANDIC = {new Locale("is")};
    public static final Locale[] CENTRAL_EUROPEAN = {new Locale("cs"), new Locale("hu"), new Locale("pl"), new Locale("sk"),
            new Locale("sl"), new Locale("ro"), new Locale("sq")};
    public static final Locale[] CROATIAN = {new Locale("hr"), new Locale("sr", "", "Latn"), new Locale("bs")};
    public static final Locale[] TURKISH = {new Locale("tr"), new Locale("az")};
    public static final Locale[] GREEK = {new Locale("el")};
    public static final Locale[] HEBREW = {new Locale("iw"), new Locale("he"), new Locale("yi")};
    public static final Locale[] ARABIC = {new Locale("ar"), new Locale("fa"), new Locale("ur")};
    /** Other languages written in Latin-1 (Western European) letters. */
    public static final Locale[] OTHER_LATIN1 = {new Locale("af"), new Locale("id"), new Locale("ms"), new Locale("sw"),
            new Locale("fo"), new Locale("ga"), new Locale("et")};
    /** Languages the Mac Roman charset covers beyond the named groups. */
    public static final Locale[] OTHER_MAC_ROMAN = {new Locale("af"), new Locale("id"), new Locale("ms"), new Locale("sw"),
            new Locale("fo"), new Locale("ga")};

    /** Java keeps no date names for nb_NO; the Norwegian data of no_NO stands in for them. */
    public static final Locale NB_NO_FALLBACK = new Locale("no", "NO");
    /** Month names that Java capitalises but this locale writes in lower case. */
    public static final Locale LOWERCASE_MONTHS_LOCALE = BRAZIL;
    /** Month names that Java writes in lower case but this locale capitalises (es_MX likewise). */
    public static final Locale CAPITALIZED_MONTHS_LOCALE = new Locale("es", "ES");
    /** The last locale tried for date names. */
    public static Locale fallbackLocale = Locale.ENGLISH;

    private static Locale locale;

    private LocaleDefaults() {
    }

    /** The locale set for the engine, else the platform default. */
    /** True for the Chinese, Japanese and Korean locales. */
    public static boolean isEastAsianLocale(Locale locale) {
        String language = locale.getLanguage();
        return "ja".equals(language) || "ko".equals(language) || "zh".equals(language);
    }

    /** True for the locales written in Latin letters: English, French and the Latin groups above. */
    public static boolean isLatinLocale(Locale locale) {
        String language = locale.getLanguage();
        if ("en".equals(language) || "fr".equals(language)) {
            return true;
        }
        for (Locale[] group : new Locale[][] {PORTUGUESE, SPANISH, WESTERN_EUROPEAN, ICELANDIC, CENTRAL_EUROPEAN,
                CROATIAN, TURKISH, OTHER_LATIN1}) {
            for (Locale member : group) {
                if (member.getLanguage().equals(language)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    /** The locale's language as an upper-case English name, e.g. "KOREAN" (dictionary language names). */
    public static String getLanguageName() {
        return getLocale().getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    public static Locale getDefaultLocale() {
        return getLocale();
    }

    /** The default locale's name, such as en_US. */
    public static String getDefaultLocaleName() {
        return getDefaultLocale().toString();
    }

    /** The locale resource bundles are loaded for. */
    public static Locale getResourceLocale() {
        return getLocale();
    }

    public static boolean matches(Locale loc, Locale reference) {
        if (loc == null || reference == null) {
            return false;
        }
        if (!loc.getLanguage().equals(reference.getLanguage())) {
            return false;
        }
        if (reference.getCountry().length() > 0 && !reference.getCountry().equals(loc.getCountry())) {
            return false;
        }
        return reference.getVariant().length() == 0 || reference.getVariant().equals(loc.getVariant());
    }

    public static boolean matches(Locale loc, Locale[] group) {
        for (Locale reference : group) {
            if (matches(loc, reference)) {
                return true;
            }
        }
        return false;
    }

    /** Chinese and Japanese dates are formatted with their own era and character patterns first. */
    public static boolean isPrimaryFormatLocale(Locale loc) {
        return matches(loc, Locale.CHINESE) || matches(loc, Locale.JAPANESE);
    }

    /** Korean dates use the Korean patterns after the US ones. */
    public static boolean isSecondaryFormatLocale(Locale loc) {
        return matches(loc, Locale.KOREAN);
    }

    /** East Asian text (Chinese, Japanese, Korean) carries a second, Latin language beside its own. */
    public static boolean usesAltLanguage(Locale loc) {
        return isPrimaryFormatLocale(loc) || isSecondaryFormatLocale(loc);
    }
}
