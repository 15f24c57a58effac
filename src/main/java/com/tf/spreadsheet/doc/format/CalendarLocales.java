/*
 * Resolves spreadsheet locale codes such as "$-409" to Locales through a table built once from
 * LocaleTable, and caches per-Locale DateFormatSymbols and the CalendarData parsed from their
 * yearTable. getLocaleByLcid also writes the public static flags for Arabic, Thai and Persian
 * digit and calendar handling, depending on the code and on the default language from
 * LocaleDefaults, so callers read those flags after resolving a code. Both caches share the
 * CalendarLocales class lock and nothing here removes entries from them. cjkLocale and the two
 * month-name arrays are fixed at class load.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.locale.LocaleTable;

import java.util.Hashtable;
import java.util.Locale;

public final class CalendarLocales {

    /**
     * 아랍어 날자 구분등을 위한 변수
     */
    public static boolean useArabicIndic;

    /**
     * Only ever set to true in this class, so once a code turns it on it stays on for later codes;
     * useIndicDigits, useEraNames, useAltDigitsE and useHijriDigits behave the same way, while
     * useArabicIndic is written both ways.
     */
    public static boolean useHijriMonths;

    public static boolean useIndicDigits;

    public static boolean useEraNames;

    public static boolean useAltDigitsE;

    public static boolean useHijriDigits;

    /**
     * 태국어 날자 구분들을 위한 변수
     */
    public static boolean useThaiDigits;

    /**
     * thaiFlagJ, thaiFlagK and useThaiDigits are written together by the Thai branch of
     * getLocaleByLcid; an unmatched Thai code clears the first two but leaves useThaiDigits as an
     * earlier call left it.
     */
    public static boolean thaiFlagJ;

    public static boolean thaiFlagK;

    /**
     * 페르시아어의 지역코드 적용을 위한 flag
     */
    public static boolean persianFlagL;

    /**
     * Like persianFlagL and defaultFlagN, set to true only by isSpecialLocaleCode and never
     * cleared in this class.
     */
    public static boolean persianFlagM;

    public static boolean defaultFlagN;

    /**
     * Maps each code string from LocaleTable to its Locale; filled once in the static block and
     * only read afterwards.
     */
    private static final Hashtable localeByLcid;

    /**
     * Per-Locale DateFormatSymbols, guarded by the CalendarLocales class lock.
     */
    private static final Hashtable symbolsCache;

    /**
     * Per-Locale CalendarData under the same lock; a locale whose table yields no data is never
     * stored.
     */
    private static final Hashtable calendarDataCache;

    public static String[] hijriMonthNames = new String[12];

    public static String[] hijriMonthNamesShort = new String[12];

    private static boolean cjkLocale;

    static {
        localeByLcid = new Hashtable(LocaleTable.localeTable.length);
        symbolsCache = new Hashtable(3);
        calendarDataCache = new Hashtable(3);
        hijriMonthNames = new String[12];
        hijriMonthNamesShort = new String[12];
        final Object[][] entries = LocaleTable.localeTable;
        // Each entry is read as key at [0] and Locale at [1]; a repeated key keeps the later
        // Locale, since Hashtable.put replaces the old value.
        for (final Object[] element : entries) {
            localeByLcid.put(element[0], element[1]);
        }
        final Locale defaultLocale = LocaleDefaults.getLocale();
        final String localeCode = defaultLocale.toString();
        // Compares the whole default locale string at class load, so ko_KR matches but plain ko or
        // ko_KR with a variant does not, and later changes to the default don't update the flag.
        if (localeCode.equals("ko_KR") || localeCode.equals("ja_JP") || localeCode.equals("zh_TW")
                || localeCode.equals("zh_CN")) {
            cjkLocale = true;
        } else {
            cjkLocale = false;
        }
        CalendarLocales.hijriMonthNames = new String[] { "كانون الثاني", "شباط", "آذار", "نيسان",
                "أيار", "حزيران", "تموز", "آب", "أيلول", "تشرين الأول", "تشرين الثاني", "كانون الأول" };
        CalendarLocales.hijriMonthNamesShort = new String[] { "المحرّم", "صفر", "ربيع الأوّل", "ربيع الثاني", "جمادى الأولى",
                "جمادى الثانية", "رجب", "شعبان", "رمضان", "شوّال", "ذو القعدة", "ذو الحجّة" };
    }

    /**
     * Looks up the default locale on each call, then returns the same cached instance
     * getDateFormatSymbols gives for it.
     */
    public static DateFormatSymbols getDefaultDateFormatSymbols() {
        return getDateFormatSymbols(LocaleDefaults.getLocale());
    }

    /**
     * Returns null when the locale's yearTable is empty or malformed; nulls aren't cached, so such
     * a locale is parsed again on every call. loadCalendarData calls getDateFormatSymbols, which
     * takes this lock again; Java monitors are reentrant, so the nesting doesn't block.
     */
    public static CalendarData getCalendarData(final Locale locale) {
        synchronized (CalendarLocales.class) {
            final Hashtable cache = calendarDataCache;
            CalendarData cd = (CalendarData) cache.get(locale);
            if (cd == null) {
                cd = loadCalendarData(locale);
                if (cd != null) {
                    cache.put(locale, cd);
                }
            }
            return cd;
        }
    }

    /**
     * Creates DateFormatSymbols at most once per Locale key and hands every caller that same
     * shared instance.
     */
    public static DateFormatSymbols getDateFormatSymbols(final Locale locale) {
        synchronized (CalendarLocales.class) {
            final Hashtable cache = symbolsCache;
            DateFormatSymbols symbols = (DateFormatSymbols) cache.get(locale);
            if (symbols == null) {
                symbols = new DateFormatSymbols(locale);
                cache.put(locale, symbols);
            }
            return symbols;
        }
    }

    public static final boolean isCjkLocale() {
        return cjkLocale;
    }

    /**
     * lcid must not be null, since Hashtable.get rejects null keys. A code found in the table is
     * returned apart from two rewrites; a missing code goes through the F800 and F400 exceptions,
     * then the Arabic, Thai and Persian branches, each gated on the default language, and finally
     * the "$-409" entry.
     */
    public static final Locale getLocaleByLcid(String lcid) throws LocaleException {
        Locale locale = (Locale) localeByLcid.get(lcid);
        // Under a Thai default language this code is treated as unknown so the Thai branch below
        // handles it: it clears thaiFlagJ, thaiFlagK and useThaiDigits and resolves to the "$-41E"
        // entry.
        if (lcid.equals("$-1010409") && LocaleDefaults.getLocale().getLanguage().equals("th")) {
            locale = null;
        }
        if (locale != null) {
            // When the table knows this code it still resolves to the "$-409" entry, with
            // useArabicIndic set.
            if (lcid.equals("$-2000409")) {
                locale = (Locale) localeByLcid.get("$-409");
                useArabicIndic = true;
            }
            // 들어온 코드가 페르시아 사용자용이고 디폴트 언어도 페르시아어일때
            else if (isSpecialLocaleCode(lcid) && LocaleDefaults.getLocale().getLanguage().equals("fa")) {
                // isSpecialLocaleCode runs before the language test, so a matching code sets its
                // Persian flags even when the default language is not fa; only this locale swap
                // depends on the language.
                locale = LocaleDefaults.getLocale();
            }
        } else {
            // Case-insensitive; these two codes raise LocaleException only when the table has no
            // entry for them.
            if (lcid.equalsIgnoreCase("$-F800")) {
                throw new LocaleException("$-F800");
            } else if (lcid.equalsIgnoreCase("$-F400")) {
                throw new LocaleException("$-F400");
            } else if (LocaleDefaults.getLocale().getLanguage().equals("ar")) {
                // Marks whether the code matched one of the Arabic cases below; only then is the
                // locale switched to the "$-401" entry.
                boolean knownCode = true;
                // Each case writes only the flags it names, e.g. "$-1020000" sets useArabicIndic
                // false and useHijriMonths true but leaves useHijriDigits as an earlier call left
                // it.
                if (lcid.equals("$-1170000")) {
                    useArabicIndic = false;
                    useHijriDigits = true;
                    useEraNames = true;
                } else if (lcid.equals("$-2170000") || lcid.equals("$-1170401")) {
                    useArabicIndic = true;
                    useHijriDigits = true;
                    useEraNames = true;
                } else if (lcid.equals("$-1020000")) {
                    useArabicIndic = false;
                    useHijriMonths = true;
                } else if (lcid.equals("$-2020000")) {
                    useArabicIndic = true;
                    useHijriMonths = true;
                } else if (lcid.equals("$-10C0000") || lcid.equals("$-20C0000")) {
                    useArabicIndic = true;
                } else if (lcid.equals("$-1010000") || lcid.equals("$-1010401")
                        || lcid.equals("$-1010409")) {
                    useArabicIndic = false;
                } else if (lcid.equals("$-2010000") || lcid.equals("$-2010401")) {
                    useArabicIndic = true;
                } else if (lcid.equals("$-10A0000") || lcid.equals("$-20A0000")) {
                    useArabicIndic = true;
                    useAltDigitsE = true;
                } else if (lcid.equals("$-1090000")) {
                    useArabicIndic = false;
                    useIndicDigits = true;
                } else if (lcid.equals("$-2090000")) {
                    useArabicIndic = true;
                    useIndicDigits = true;
                } else if (lcid.equals("$-10B0000")) {
                    useArabicIndic = false;
                } else if (lcid.equals("$-20B0000")) {
                    useArabicIndic = true;
                } else if (lcid.equals("$-1060000")) {
                    useArabicIndic = false;
                    useHijriDigits = true;
                } else if (lcid.equals("$-1060401")) {
                    useArabicIndic = true;
                    useHijriDigits = true;
                } else if (lcid.equals("$-1060409")) {
                    useArabicIndic = false;
                    useHijriDigits = true;
                } else if (lcid.equals("$-2060000") || lcid.equals("$-2060401")) {
                    useArabicIndic = true;
                    useHijriDigits = true;
                } else if (lcid.equals("$-1060401")) {
                    useArabicIndic = false;
                    useHijriDigits = true;
                } else if (lcid.equals("$-1000401")) {
                    useArabicIndic = false;
                } else if (lcid.equals("$-2000000") || lcid.equals("$-2000401")
                        || lcid.equals("$-2000409")) {
                    useArabicIndic = true;
                } else {
                    // 알 수 없는 코드는 아랍어 지역코드로 바꾸지 않는다
                    useArabicIndic = false;
                    // locale stays null, and with an ar default the Thai and Persian checks below
                    // don't apply, so the "$-409" fallback decides.
                    knownCode = false;
                }
                if (knownCode) {
                    locale = (Locale) localeByLcid.get("$-401");
                }
            }
            // Runs only when nothing is resolved yet and the default language is th; each matching
            // code resolves to the "$-41E" entry with its own settings of thaiFlagJ, thaiFlagK and
            // useThaiDigits.
            if (locale == null && LocaleDefaults.getLocale().getLanguage().equals("th")) {
                if (lcid.equals("$-101041E")) {
                    thaiFlagJ = false;
                    thaiFlagK = true;
                    useThaiDigits = false;
                    locale = (Locale) localeByLcid.get("$-41E");
                }
                else if (lcid.equals("$-107041E")) {
                    thaiFlagJ = true;
                    thaiFlagK = true;
                    useThaiDigits = false;
                    locale = (Locale) localeByLcid.get("$-41E");
                } else if (lcid.equals("$-D000409") || lcid.equals("$-D01041E")
                        || lcid.equals("$-D070000") || lcid.equals("$-D07041E")
                        || lcid.equals("$-D010000") || lcid.equals("$-D000000")) {
                    thaiFlagJ = true;
                    thaiFlagK = true;
                    useThaiDigits = true;
                    locale = (Locale) localeByLcid.get("$-41E");
                } else if (lcid.equals("$-1010409")) {
                    thaiFlagJ = false;
                    thaiFlagK = false;
                    useThaiDigits = false;
                    locale = (Locale) localeByLcid.get("$-41E");
                } else if (lcid.equals("$-1070409") || lcid.equals("$-1070000")) {
                    thaiFlagJ = true;
                    thaiFlagK = false;
                    useThaiDigits = false;
                    locale = (Locale) localeByLcid.get("$-41E");
                } else {
                    // An unrecognised Thai-default code clears the two Thai flags, keeps
                    // useThaiDigits and leaves locale null for the fallback.
                    thaiFlagJ = false;
                    thaiFlagK = false;
                }
            }
            // Codes accepted by isSpecialLocaleCode resolve to the "$-429" entry; the call also
            // sets that code's Persian flags.
            if (locale == null && LocaleDefaults.getLocale().getLanguage().equals("fa")) {
                if (isSpecialLocaleCode(lcid)) {
                    locale = (Locale) localeByLcid.get("$-429");
                }
            }
            if (locale == null) {
                // Last resort for every code still unresolved, including unknown codes under any
                // other default language.
                locale = (Locale) localeByLcid.get("$-409");
            }
        }
        return locale;
    }

    // 페르시아어로 처리할 코드인지 확인하고 해당 flag를 설정한다
    private static boolean isSpecialLocaleCode(String lcid) {
        if (lcid.equals("$-10C0000")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-30C0000")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-429")) {
            persianFlagL = true;
            defaultFlagN = true;
        } else if (lcid.equals("$-F800")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-1010000")) {
            persianFlagL = true;
        }
        else if (lcid.equals("$-1010429")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-1010409")) {
            // flag 없이 대상 코드로만 인정한다
        }
        else if (lcid.equals("$-3010000")) {
            persianFlagL = true;
            defaultFlagN = true;
        } else if (lcid.equals("$-3010429")) {
            persianFlagL = true;
            defaultFlagN = true;
        } else if (lcid.equals("$-1020000")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-3020000")) {
            persianFlagL = true;
        } else if (lcid.equals("$-10B0000")) {
            persianFlagL = true;
            defaultFlagN = true;
        } else if (lcid.equals("$-30B0000")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-1060000")) {
            // e.g. "$-1060000" sets only persianFlagM, while "$-1060429" sets all three flags.
            persianFlagM = true;
        }
        else if (lcid.equals("$-1060429")) {
            persianFlagM = true;
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-1060409")) {
            persianFlagM = true;
        }
        else if (lcid.equals("$-3060000")) {
            persianFlagM = true;
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-3060429")) {
            persianFlagM = true;
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-3060429")) {
            persianFlagM = true;
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-1060429")) {
            persianFlagM = true;
            persianFlagL = true;
            defaultFlagN = true;
        } else if (lcid.equals("$-1000000")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-1000429")) {
            persianFlagL = true;
            defaultFlagN = true;
        } else if (lcid.equals("$-1000409")) {
            persianFlagL = true;
        } else if (lcid.equals("$-3000000")) {
            persianFlagL = true;
            defaultFlagN = true;
        }
        else if (lcid.equals("$-3000429")) {
            persianFlagL = true;
            defaultFlagN = true;
        } else if (lcid.equals("$-3000409")) {
            persianFlagL = true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Parses yearTable as a count l followed by five blocks of l entries: Gregorian start days,
     * Hijri start days, month names, short month names and era names. With l = 2 the table needs
     * 11 entries: [0] = "2", [1..2] and [3..4] the day blocks, then [5..6], [7..8] and [9..10] the
     * name blocks.
     */
    private static CalendarData loadCalendarData(final Locale locale) {
        try {
            final CalendarData cd = new CalendarData();
            final String[] table = getDateFormatSymbols(locale).yearTable;
            int startday_index;
            startday_index = 0;
            final int l = Integer.parseInt(table[startday_index]);
            // A count of zero means the locale has no calendar data; getCalendarData then caches
            // nothing.
            if (l == 0) {
                return null;
            }
            cd.gregorianStartDays = new long[l];
            for (int i = 0; i < l; i++) {
                cd.gregorianStartDays[i] = Long.parseLong(table[startday_index + 1 + i]);
            }
            // Skips the count and the Gregorian block so startday_index points at the Hijri block;
            // each later block advances it by l.
            startday_index += 1 + l;
            cd.hijriStartDays = new long[l];
            for (int i = 0; i < l; i++) {
                cd.hijriStartDays[i] = Long.parseLong(table[startday_index + i]);
            }
            startday_index += l;
            cd.monthNames = new String[l];
            for (int i = 0; i < l; i++) {
                cd.monthNames[i] = table[startday_index + i];
            }
            startday_index += l;
            cd.shortMonthNames = new String[l];
            for (int i = 0; i < l; i++) {
                cd.shortMonthNames[i] = table[startday_index + i];
            }
            startday_index += l;
            cd.eraNames = new String[l];
            for (int i = 0; i < l; i++) {
                cd.eraNames[i] = table[startday_index + i];
            }
            return cd;
        } catch (final Exception e) {
            return null;
        }
    }

}
