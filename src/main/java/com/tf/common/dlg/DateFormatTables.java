/*
 * Builds two lookup tables keyed by integer locale id, once, when the class is initialized: WRITE
 * date-format tables parsed with DateFormatter.parseFormatTable, and ordinal month-name arrays
 * read straight from the resource bundle. Both come from the TFDateAndTimeFormatResource bundle
 * for the default locale. getMonthNames is the public read path over the month-name table. After
 * the static block, nothing in this class modifies either map.
 */
package com.tf.common.dlg;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.AbstractResourceBundle;

import java.util.HashMap;

public class DateFormatTables {
   /**
    * Each value has the parseFormatTable shape: row 0 holds the format names, and row i + 1 holds
    * the codes for name i.
    */
   private static HashMap<Integer, String[][]> formatsByLocale;
   /**
    * Filled for four ids only; every other id has no entry.
    */
   private static HashMap<Integer, String[]> monthNames;
   private static Object lock;

   /**
    * Returns the stored array itself, so a caller's changes to it show up in later calls. Ids
    * without month names return null, including ids such as 1033 that do have a WRITE table.
    */
   public static String[] getMonthNames(int lcid) {
      // Boxing to Integer matches the stored Integer keys by value, so any int equal to a stored
      // id finds its entry.
      return (String[])monthNames.get(new Integer(lcid));
   }

   static {
      formatsByLocale = new HashMap();
      monthNames = new HashMap();
      String rb = "com.tf.common.dlg.resources.TFDateAndTimeFormatResource";
      // The bundle is picked from the default locale only here. Because a static block runs once,
      // a later change to that default does not reload these tables.
      AbstractResourceBundle resource = AbstractResourceBundle.getBundle(rb, LocaleDefaults.getDefaultLocale(), DateFormatTables.class.getClassLoader());
      // Each pair below reads one WRITE key and stores its parsed table under an id. The first
      // call to DateFormatter.parseFormatTable initializes DateFormatter, which loads its own SHOW
      // tables from the same bundle before parsing begins.
      String tmp = resource.getString("ID_FORMAT_WRITE_EN_US");
      formatsByLocale.put(new Integer(1033), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_EN_AU");
      formatsByLocale.put(new Integer(3081), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_EN_GB");
      formatsByLocale.put(new Integer(2057), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_EN_SG");
      formatsByLocale.put(new Integer(18441), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_KO_KR");
      formatsByLocale.put(new Integer(1042), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_ZH_CN");
      formatsByLocale.put(new Integer(2052), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_ZH_TW");
      formatsByLocale.put(new Integer(1028), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_JA_JP");
      formatsByLocale.put(new Integer(1041), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_DE_DE");
      formatsByLocale.put(new Integer(1031), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_DE_CH");
      formatsByLocale.put(new Integer(2055), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_FR_FR");
      formatsByLocale.put(new Integer(1036), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_FR_CA");
      formatsByLocale.put(new Integer(3084), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_FR_BE");
      formatsByLocale.put(new Integer(2060), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_FR_CH");
      formatsByLocale.put(new Integer(4108), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_IT_IT");
      formatsByLocale.put(new Integer(1040), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_IT_CH");
      formatsByLocale.put(new Integer(2064), DateFormatter.parseFormatTable(tmp));
      // ES_ES goes under 1034 here, whereas DateFormatter keeps its ES_ES SHOW table under 3082
      // and redirects 1034 to that id.
      tmp = resource.getString("ID_FORMAT_WRITE_ES_ES");
      formatsByLocale.put(new Integer(1034), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_ES_MX");
      formatsByLocale.put(new Integer(2058), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_ES_US");
      formatsByLocale.put(new Integer(21514), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_PT_PT");
      formatsByLocale.put(new Integer(2070), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_PT_BR");
      formatsByLocale.put(new Integer(1046), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_RU_RU");
      formatsByLocale.put(new Integer(1049), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_FI_FI");
      formatsByLocale.put(new Integer(1035), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_DA_DK");
      formatsByLocale.put(new Integer(1030), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_NL_NL");
      formatsByLocale.put(new Integer(1043), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_NL_BE");
      formatsByLocale.put(new Integer(2067), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_SV_SE");
      formatsByLocale.put(new Integer(1053), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_SV_FI");
      formatsByLocale.put(new Integer(2077), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_PL_PL");
      formatsByLocale.put(new Integer(1045), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_IS_IS");
      formatsByLocale.put(new Integer(1039), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_TR_TR");
      formatsByLocale.put(new Integer(1055), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_EL_GR");
      formatsByLocale.put(new Integer(1032), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_NB_NO");
      formatsByLocale.put(new Integer(1044), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_HU_HU");
      formatsByLocale.put(new Integer(1038), DateFormatter.parseFormatTable(tmp));
      tmp = resource.getString("ID_FORMAT_WRITE_CS_CZ");
      formatsByLocale.put(new Integer(1029), DateFormatter.parseFormatTable(tmp));
      // Month names are stored as the bundle's string arrays, without parsing. Each of these ids
      // also has a WRITE table above.
      monthNames.put(new Integer(1032), resource.getStringArray("ID_ORDINAL_MONTHNAME_EL_GR"));
      monthNames.put(new Integer(1045), resource.getStringArray("ID_ORDINAL_MONTHNAME_PL_PL"));
      monthNames.put(new Integer(1049), resource.getStringArray("ID_ORDINAL_MONTHNAME_RU_RU"));
      monthNames.put(new Integer(1029), resource.getStringArray("ID_ORDINAL_MONTHNAME_CS_CZ"));
      // Set last, after both maps are filled.
      lock = new Object();
   }
}
