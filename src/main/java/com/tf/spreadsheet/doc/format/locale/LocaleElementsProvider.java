/*
 * Maps a Locale to a locale-specific LocaleElements subclass by testing its language and country
 * codes in one fixed if-else chain. When nothing matches, it returns a plain LocaleElements
 * instead. The static fallback flag records whether the latest forLocale call took that fallback,
 * so isFallback must be read after forLocale and reports only the most recent call made by any
 * caller. getLocaleMap works apart from forLocale: it lazily builds one plain LocaleElements and
 * hands back its elements map on every call.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;
import java.util.Map;

public final class LocaleElementsProvider {
    /**
     * Shared by all callers rather than kept per result. It is reset to false at the start of each
     * forLocale call and set to true only in that method's final else branch.
     */
    static boolean fallback = false;
    /**
     * Built on the first getLocaleMap call and reused afterwards; forLocale never reads or writes
     * it.
     */
    private static LocaleElements cachedElements = null;

    /**
     * Returns a new instance on every call; nothing here is cached. The locale must be non-null,
     * since getLanguage is called on it. For each language, the country-specific branches come
     * before its language-only branch, so de_CH is tested before de; moving a language-only branch
     * earlier would make the country branches below it unreachable. Example: de_AT matches no de
     * country branch and gets LocaleElements_de, while en_US matches no en branch and reaches the
     * fallback, as does a locale with an empty language.
     */
    public static LocaleElements forLocale(Locale locale) {
        // Cleared first so that a fallback from an earlier call does not carry over when this call
        // finds a match.
        fallback = false;
        LocaleElements elements;
        if(locale.getLanguage().equals("ar")) {
            elements = new LocaleElements_ar();
        } else if(locale.getLanguage().equals("bg") && locale.getCountry().equals("BG")) {
            elements = new LocaleElements_bg_BG();
        } else if(locale.getLanguage().equals("cs") && locale.getCountry().equals("CZ")) {
            elements = new LocaleElements_cs_CZ();
        } else if(locale.getLanguage().equals("da") && locale.getCountry().equals("DK")) {
            elements = new LocaleElements_da_DK();
        } else if(locale.getLanguage().equals("de") && locale.getCountry().equals("CH")) {
            elements = new LocaleElements_de_CH();
        } else if(locale.getLanguage().equals("de")) {
            elements = new LocaleElements_de();
        } else if(locale.getLanguage().equals("el") && locale.getCountry().equals("GR")) {
            elements = new LocaleElements_el_GR();
        } else if(locale.getLanguage().equals("en") && locale.getCountry().equals("AU")) {
            elements = new LocaleElements_en_AU();
        } else if(locale.getLanguage().equals("en") && locale.getCountry().equals("GB")) {
            elements = new LocaleElements_en_GB();
        } else if(locale.getLanguage().equals("en") && locale.getCountry().equals("SG")) {
            elements = new LocaleElements_en_SG();
        } else if(locale.getLanguage().equals("es") && locale.getCountry().equals("MX")) {
            elements = new LocaleElements_es_MX();
        } else if(locale.getLanguage().equals("es") && locale.getCountry().equals("US")) {
            elements = new LocaleElements_es_US();
        } else if(locale.getLanguage().equals("es")) {
            elements = new LocaleElements_es();
        } else if(locale.getLanguage().equals("fi") && locale.getCountry().equals("FI")) {
            elements = new LocaleElements_fi_FI();
        } else if(locale.getLanguage().equals("fr") && locale.getCountry().equals("BE")) {
            elements = new LocaleElements_fr_BE();
        } else if(locale.getLanguage().equals("fr") && locale.getCountry().equals("CA")) {
            elements = new LocaleElements_fr_CA();
        } else if(locale.getLanguage().equals("fr") && locale.getCountry().equals("CH")) {
            elements = new LocaleElements_fr_CH();
        } else if(locale.getLanguage().equals("fr")) {
            elements = new LocaleElements_fr();
        } else if(locale.getLanguage().equals("hr") && locale.getCountry().equals("HR")) {
            elements = new LocaleElements_hr_HR();
        } else if(locale.getLanguage().equals("hu") && locale.getCountry().equals("HU")) {
            elements = new LocaleElements_hu_HU();
        } else if(locale.getLanguage().equals("is")) {
            elements = new LocaleElements_is();
        } else if(locale.getLanguage().equals("it") && locale.getCountry().equals("CH")) {
            elements = new LocaleElements_it_CH();
        } else if(locale.getLanguage().equals("it")) {
            elements = new LocaleElements_it();
        } else if(locale.getLanguage().equals("iw") || locale.getLanguage().equals("he")) {
            elements = new LocaleElements_iw();
        } else if(locale.getLanguage().equals("ja")) {
            elements = new LocaleElements_ja();
        } else if(locale.getLanguage().equals("ko")) {
            elements = new LocaleElements_ko();
        } else if(locale.getLanguage().equals("mk") && locale.getCountry().equals("MK")) {
            elements = new LocaleElements_mk_MK();
        } else if(locale.getLanguage().equals("nb") && locale.getCountry().equals("NO")) {
            elements = new LocaleElements_nb_NO();
        } else if(locale.getLanguage().equals("no") && locale.getCountry().equals("NO")) {
            elements = new LocaleElements_no_NO();
        } else if(locale.getLanguage().equals("nl") && locale.getCountry().equals("BE")) {
            elements = new LocaleElements_nl_BE();
        } else if(locale.getLanguage().equals("nl") && locale.getCountry().equals("NL")) {
            elements = new LocaleElements_nl_NL();
        } else if(locale.getLanguage().equals("pl") && locale.getCountry().equals("PL")) {
            elements = new LocaleElements_pl_PL();
        } else if(locale.getLanguage().equals("pl")) {
            elements = new LocaleElements_pl();
        } else if(locale.getLanguage().equals("pt") && locale.getCountry().equals("BR")) {
            elements = new LocaleElements_pt_BR();
        } else if(locale.getLanguage().equals("pt") && locale.getCountry().equals("PT")) {
            elements = new LocaleElements_pt_PT();
        } else if(locale.getLanguage().equals("ro") && locale.getCountry().equals("RO")) {
            elements = new LocaleElements_ro_RO();
        } else if(locale.getLanguage().equals("ru") && locale.getCountry().equals("RU")) {
            elements = new LocaleElements_ru_RU();
        } else if(locale.getLanguage().equals("sk") && locale.getCountry().equals("SK")) {
            elements = new LocaleElements_sk_SK();
        } else if(locale.getLanguage().equals("sv") && locale.getCountry().equals("FI")) {
            elements = new LocaleElements_sv_FI();
        } else if(locale.getLanguage().equals("sv") && locale.getCountry().equals("SE")) {
            elements = new LocaleElements_sv_SE();
        } else if(locale.getLanguage().equals("tr")) {
            elements = new LocaleElements_tr();
        } else if(locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) {
            elements = new LocaleElements_zh_CN();
        } else if(locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            elements = new LocaleElements_zh_TW();
        } else if (locale.getLanguage().equals("fa") && locale.getCountry().equals("IR")) {
        	elements = new LocaleElements_fa_IR();
        } else {
            // Reached for any language and country pair not listed above, including English
            // outside AU, GB and SG.
            fallback = true;
            elements = new LocaleElements();
            // Makes altElements refer to the same map object as elements, so the fallback's
            // alternate table is its primary one.
            elements.altElements = elements.elements;
        }

        return elements;
    }

    /**
     * Returns the same map object on every call once it is created, so changes one caller makes to
     * it are seen by later callers.
     */
    public static Map<String, String[]> getLocaleMap() {
        if(cachedElements == null) {
            cachedElements = new LocaleElements();
        }

        return cachedElements.elements;
    }

    /**
     * Meaningful only after forLocale has run; before any call it is false.
     */
    public static boolean isFallback() {
        return fallback;
    }
}
