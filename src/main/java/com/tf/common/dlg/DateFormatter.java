/*
 * Loads per-locale date display patterns from a resource bundle when the class is initialized,
 * keyed by integer locale id, and formats the current date with one of them. formatDate maps the
 * Locale to an id, normalizes it, and picks a pattern row and index. It then hands the pattern,
 * today's date and an ordered trio of locales to ChineseDateFormatter. getLocaleList turns the
 * table's keys into LanguageEntry objects once and caches them, building under lock.
 */
package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.i18n.LocaleLcidMap;
import com.tf.common.util.AbstractResourceBundle;
import com.tf.common.util.format.ChineseDateFormatter;
import com.tf.common.util.format.TFFormatException;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class DateFormatter {
   /**
    * Maps a locale id to a table from parseFormatTable: row 0 holds pattern names, row 1 the codes
    * of the first entry, row 2 the codes of the second, and so on.
    */
   private static HashMap<Integer, String[][]> formatsByLocale = new HashMap();
   private static Object lock;
   /**
    * Built once by getLocaleList and then shared; every caller gets the same Vector.
    */
   private static Vector<LanguageEntry> localeList;

   /**
    * Redirects two ids to the ids the table is keyed by: 2066 becomes 1042 and 1034 becomes 3082,
    * and every other id passes through. Without the second mapping, a lookup for 1034 would miss,
    * because the ES_ES patterns are stored under 3082, and would fall back to the EN_US table.
    */
   public static int normalizeLocaleId(int localeId) {
      if (localeId == 2066) {
         localeId = 1042;
      } else if (localeId == 1034) {
         localeId = 3082;
      }

      return localeId;
   }

   /**
    * Returns today's date rendered with the pattern that formatType selects. If
    * ChineseDateFormatter throws TFFormatException, it returns the raw pattern instead.
    */
   public static String formatDate(Locale locale, int formatType) {
      int localeId = LocaleLcidMap.getLcid(locale);
      localeId = normalizeLocaleId(localeId);
      String[][] formatGroup = (String[][])formatsByLocale.get(localeId);
      // An id with no table logs an info message and uses the table stored under 1033, the EN_US
      // key.
      if (formatGroup == null) {
         TFLog.info(TFLog.Category.COMMON, "존재하지 않은 Locale입니다. 임시로 EN_US Locale의 format을 가져옵니다.");
         formatGroup = (String[][])formatsByLocale.get(new Integer(1033));
      }

      String format = null;
      // For 1042, types 2 and 6 are taken from the second entry's codes (row 2); all other types
      // index row 1.
      if (localeId == 1042) {
         if (formatType == 2) {
            format = formatGroup[2][0];
         } else if (formatType == 6) {
            format = formatGroup[2][1];
         } else {
            // Out-of-range types fall back to the first code: if row 1 has length 5, formatType 7
            // yields formatGroup[1][0].
            format = formatGroup[1].length > formatType ? formatGroup[1][formatType] : formatGroup[1][0];
         }
      } else if (localeId == 1041) {
         if (formatType == 2) {
            format = formatGroup[2][0];
         } else if (formatType == 5) {
            format = formatGroup[2][1];
         } else if (formatType == 6) {
            format = formatGroup[2][2];
         } else {
            format = formatGroup[1].length > formatType ? formatGroup[1][formatType] : formatGroup[1][0];
         }
      } else {
         format = formatGroup[1].length > formatType ? formatGroup[1][formatType] : formatGroup[1][0];
      }

      Date today = new Date();

      try {
         // Orders three locales for the formatter and passes a mode of 1, 2 or 0 matching the
         // branch taken. Primary format locales put US first and the given locale second.
         // Secondary ones put the given locale last, behind US and KOREA. All others put the given
         // locale first.
         Locale[] locales = new Locale[3];
         if (LocaleDefaults.isPrimaryFormatLocale(locale)) {
            locales[0] = Locale.US;
            locales[1] = locale;
            locales[2] = LocaleDefaults.fallbackLocale;
         } else if (LocaleDefaults.isSecondaryFormatLocale(locale)) {
            locales[0] = Locale.US;
            locales[1] = Locale.KOREA;
            locales[2] = locale;
         } else {
            locales[0] = locale;
            locales[1] = Locale.KOREA;
            locales[2] = LocaleDefaults.fallbackLocale;
         }

         format = ChineseDateFormatter.formatDate(format, today, locales, LocaleDefaults.isPrimaryFormatLocale(locale) ? 1 : (LocaleDefaults.isSecondaryFormatLocale(locale) ? 2 : 0));
      } catch (TFFormatException e) {
         TFLog.debug(TFLog.Category.COMMON, "", e);
      }

      return format;
   }

   public static Vector<LanguageEntry> getLocaleList() {
      // Synchronizing on lock stops two first callers from both building and assigning the list.
      synchronized(lock) {
         if (localeList == null) {
            // Entries follow HashMap key order, not sorted order. Ids appear as stored, so 3082 is
            // listed rather than 1034.
            Object[] localeIds = formatsByLocale.keySet().toArray();
            localeList = new Vector(localeIds.length);

            for(int i = 0; i < localeIds.length; ++i) {
               localeList.add(new LanguageEntry((Integer)localeIds[i]));
            }
         }

         return localeList;
      }
   }

   // Parses "name;code&code|name;code..." : row 0 holds the names, row i + 1 the codes of entry i.
   public static String[][] parseFormatTable(String formatsString) {
      // The bar is wrapped in a character class because a bare | is regex alternation, which
      // matches the empty string and would split between every character.
      String[] tempFormat = formatsString.split("[|]");
      // Example: "Short;d&null|Long;M" gives row 0 {"Short", "Long"}, row 1 {"d", null} and row 2
      // {"M"}.
      String[][] formats = new String[tempFormat.length + 1][];
      formats[0] = new String[tempFormat.length];

      for(int i = 0; i < tempFormat.length; ++i) {
         // Each entry needs a ';' before its codes; without one, nameAndCodes[1] throws
         // ArrayIndexOutOfBoundsException.
         String[] nameAndCodes = tempFormat[i].split(";");
         formats[0][i] = nameAndCodes[0].trim();
         String[] code = nameAndCodes[1].split("&");
         formats[i + 1] = new String[code.length];

         for(int j = 0; j < code.length; ++j) {
            // The literal word null leaves the slot as a Java null instead of storing the text.
            // Codes are trimmed both before this check and before they are stored.
            if (!code[j].trim().equals("null")) {
               formats[i + 1][j] = code[j].trim();
            }
         }
      }

      return formats;
   }

   static {
      String rb = "com.tf.common.dlg.resources.TFDateAndTimeFormatResource";
      // Reads the SHOW patterns for each id from the bundle for the default locale. This table
      // also holds HR_HR under 1050, a key that DateFormatTables does not read.
      AbstractResourceBundle resource = AbstractResourceBundle.getBundle(rb, LocaleDefaults.getDefaultLocale(), DateFormatter.class.getClassLoader());
      String format = resource.getString("ID_FORMAT_SHOW_KO_KR");
      formatsByLocale.put(new Integer(1042), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_EN_AU");
      formatsByLocale.put(new Integer(3081), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_EN_UK");
      formatsByLocale.put(new Integer(2057), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_EN_US");
      formatsByLocale.put(new Integer(1033), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_JA_JP");
      formatsByLocale.put(new Integer(1041), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_PL_PL");
      formatsByLocale.put(new Integer(1045), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_PT_BR");
      formatsByLocale.put(new Integer(1046), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_TR_TR");
      formatsByLocale.put(new Integer(1055), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_ES_ES");
      formatsByLocale.put(new Integer(3082), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_ES_MX");
      formatsByLocale.put(new Integer(2058), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_IT_IT");
      formatsByLocale.put(new Integer(1040), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_FR_FR");
      formatsByLocale.put(new Integer(1036), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_DE_DE");
      formatsByLocale.put(new Integer(1031), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_ZH_CN");
      formatsByLocale.put(new Integer(2052), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_ZH_TW");
      formatsByLocale.put(new Integer(1028), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_IS_IS");
      formatsByLocale.put(new Integer(1039), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_EL_GR");
      formatsByLocale.put(new Integer(1032), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_HR_HR");
      formatsByLocale.put(new Integer(1050), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_PT_PT");
      formatsByLocale.put(new Integer(2070), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_DA_DK");
      formatsByLocale.put(new Integer(1030), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_EN_SG");
      formatsByLocale.put(new Integer(18441), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_DE_CH");
      formatsByLocale.put(new Integer(2055), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_FR_CA");
      formatsByLocale.put(new Integer(3084), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_FR_BE");
      formatsByLocale.put(new Integer(2060), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_FR_CH");
      formatsByLocale.put(new Integer(4108), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_IT_CH");
      formatsByLocale.put(new Integer(2064), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_ES_US");
      formatsByLocale.put(new Integer(21514), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_RU_RU");
      formatsByLocale.put(new Integer(1049), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_FI_FI");
      formatsByLocale.put(new Integer(1035), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_NL_NL");
      formatsByLocale.put(new Integer(1043), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_NL_BE");
      formatsByLocale.put(new Integer(2067), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_SV_SE");
      formatsByLocale.put(new Integer(1053), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_SV_FI");
      formatsByLocale.put(new Integer(2077), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_NB_NO");
      formatsByLocale.put(new Integer(1044), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_HU_HU");
      formatsByLocale.put(new Integer(1038), parseFormatTable(format));
      format = resource.getString("ID_FORMAT_SHOW_CS_CZ");
      formatsByLocale.put(new Integer(1029), parseFormatTable(format));
      lock = new Object();
   }
}
