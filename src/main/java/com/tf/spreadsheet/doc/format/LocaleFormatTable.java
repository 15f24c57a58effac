/*
 * Picks a default format id from the current locale and the operating system. The locale is
 * reduced to a short code, the code's position in localeCodes selects a row, and the platform
 * selects one of five columns. The primary table supplies the value at that row and column. The
 * other two tables share the same 18-row by 5-column shape, one row per locale code.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.PlatformUtil;

import java.util.Locale;

/**
 * A locale format table.
 */
public final class LocaleFormatTable {
  /** Locale codes. */
  private static final String localeCodes[] = {
      "en", "ko", "ja", "zh_CN", "zh_TW", "pt_BR", // 0..5
      "it", "tr", "en_GB", "en_AU", "pl", // 6..10
      "is", "es", "es_MX", "fr", "iw_IL", // 11..15
      "ar_SA", "de" // 16..17
  };

  /** Primary table. */
  private static final int primaryTable[][] = {
      {10, 10, 10, 10, 10}, // en
      {11, 11, 11, 11, 11}, // ko
      {11, 11, 11, 11, 11}, // ja

      {12, 12, 12, 12, 12}, // zh_CN
      {12, 12, 12, 12, 12}, // zh_TW
      {10, 10, 10, 10, 10}, // pt_BR
      {10, 10, 10, 10, 10}, // it
      {10, 10, 10, 10, 10}, // tr

      {10, 10, 10, 10, 10}, // en_GB
      {10, 10, 10, 10, 10}, // en_AU
      {10, 10, 10, 10, 10}, // pl

      {10, 10, 10, 10, 10}, // is
      {10, 10, 10, 10, 10}, // es
      {10, 10, 10, 10, 10}, // es_MX
      {10, 10, 10, 10, 10}, // fr
      {10, 10, 10, 10, 10}, // iw_IL

      {10, 10, 10, 10, 10}, // ar_SA
      {10, 10, 10, 10, 10} // de
  };

  /** Secondary table. */
  private static final int secondaryTable[][] = {
      {16, 16, 15, 16, 17}, // en
      {23, 23, 14, 14, 17}, // ko
      {17, 17, 16, 16, 16}, // ja

      {23, 23, 23, 23, 17}, // zh_CN
      {25, 25, 25, 25, 17}, // zh_TW
      {16, 16, 15, 16, 17}, // pt_BR
      {16, 16, 15, 16, 17}, // it
      {16, 16, 15, 16, 17}, // tr

      {16, 16, 15, 16, 17}, // en_GB
      {16, 16, 15, 16, 17}, // en_AU
      {16, 16, 15, 16, 17}, // pl

      {16, 16, 15, 16, 17}, // is
      {16, 16, 15, 16, 17}, // es
      {16, 16, 15, 16, 17}, // es_MX
      {16, 16, 15, 16, 17}, // fr
      {16, 16, 15, 16, 17}, // iw_IL

      {16, 16, 15, 16, 17}, // ar_SA
      {16, 16, 15, 16, 17} // de
  };

  /** Tertiary table. */
  private static final int tertiaryTable[][] = {
      {16, 16, 15, 15, 17}, // en
      {21, 21, 14, 14, 17}, // ko
      {17, 17, 16, 16, 17}, // ja

      {23, 23, 23, 23, 17}, // zh_CN
      {25, 25, 25, 25, 17}, // zh_TW
      {16, 16, 15, 16, 17}, // pt_BR
      {16, 16, 15, 16, 17}, // it
      {16, 16, 15, 16, 17}, // tr

      {16, 16, 15, 16, 17}, // en_GB
      {16, 16, 15, 16, 17}, // en_AU
      {16, 16, 15, 16, 17}, // pl

      {16, 16, 15, 16, 17}, // is
      {16, 16, 15, 16, 17}, // es
      {16, 16, 15, 16, 17}, // es_MX
      {16, 16, 15, 16, 17}, // fr
      {16, 16, 15, 16, 17}, // iw_IL

      {16, 16, 15, 16, 17}, // ar_SA
      {16, 16, 15, 16, 17} // de
  };

  /**
   * Gets the default format id.
   *
   * @return  the default format id.
   */
  public final static int getDefaultFormatId() {
    // 1. Determine org id.
    Locale displayLocale = LocaleDefaults.getLocale();
    // If no entry in localeCodes equals the derived code, orgMainLocaleID stays 0 and the first
    // row is used.
    String orgLocaleCode = "EN";
    int orgMainLocaleID = 0;

    // The derived code depends only on the locale, so each pass computes the same string, and the
    // loop stops at the first localeCodes index equal to it.
    for (int i = 0, l = localeCodes.length; i < l; i++) {
      // The checks run top to bottom, and the first one that matches sets the code. A Korean
      // locale matches here whatever its country.
      if (displayLocale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
        orgLocaleCode = "ko";
      } else if (displayLocale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
          && displayLocale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
        orgLocaleCode = "zh_CN";
      } else if (displayLocale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage())
          && displayLocale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
        orgLocaleCode = "zh_TW";
      } else if (displayLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
        orgLocaleCode = "ja";
      } else if (displayLocale.getLanguage().equals("pt") && displayLocale.getCountry().equals("BR")) {
        orgLocaleCode = "pt_BR";
      } else if (displayLocale.getLanguage().equals(Locale.ITALY.getLanguage())) {
        orgLocaleCode = "it";
      } else if (displayLocale.getLanguage().equals("tr")) {
        orgLocaleCode = "tr";
      } else if (displayLocale.getLanguage().equals("en") && displayLocale.getCountry().equals("GB")) {
        orgLocaleCode = "uk";
      } else if (displayLocale.getLanguage().equals("en") && displayLocale.getCountry().equals("AU")) {
        orgLocaleCode = "au";
      } else if (displayLocale.getLanguage().equals("pl")) {
        orgLocaleCode = "pl";
      } else if (displayLocale.getLanguage().equals("is")) {
        orgLocaleCode = "is";
      } else if (displayLocale.getLanguage().equals("es")) {
        orgLocaleCode = "es";
      } else if (displayLocale.getLanguage().equals("es") && displayLocale.getCountry().equals("MX")) {
        orgLocaleCode = "es_MX";
      } else if (displayLocale.getLanguage().equals("fr")) {
        orgLocaleCode = "fr";
      } else if (displayLocale.getLanguage().equals("iw") && displayLocale.getCountry().equals("IL")) {
        orgLocaleCode = "iw_IL";
      } else if (displayLocale.getLanguage().equals("ar") && displayLocale.getCountry().equals("SA")) {
        orgLocaleCode = "ar_SA";
      } else if (displayLocale.getLanguage().equals("de")) {
        orgLocaleCode = "de";
      } else {
        orgLocaleCode = "EN";
      }

      // A Korean locale gives "ko", which equals localeCodes[1], so orgMainLocaleID becomes 1. An
      // unmatched locale falls to "EN", which, being upper case, equals no entry.
      if (orgLocaleCode.equals(localeCodes[i])) {
        orgMainLocaleID = i;
        break;
      }
    }

    // 2. Determine the index of the primary table.
    int offset = PlatformUtil.getOsType();
    // The column index comes out in the range 0 to 4. When getOsType returns 1, the column is 0 or
    // 1 depending on isWindows9x. Any other return value gives 3 or 4 for the Mac and Linux
    // checks, and 2 otherwise.
    if (offset == 1) {
      offset = PlatformUtil.isWindows9x() ? 0 : 1;
    } else {
      if (PlatformUtil.isMacOs10Plus()) {
        offset = 3;
      } else if (PlatformUtil.isLinux()) {
        offset = 4;
      } else {
        offset = 2;
      }
    }

    // Each row of primaryTable holds one value in all five columns, so the platform never changes
    // the result. For example, row 1 (ko) returns 11 in every column. The zh rows return 12, and
    // every other row returns 10.
    return primaryTable[orgMainLocaleID][offset];
  }
}
