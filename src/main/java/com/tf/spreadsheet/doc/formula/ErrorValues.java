/*
 * Holds the seven spreadsheet error texts and their descriptions, filled once by the static
 * initializer. messages and descriptions follow the order of defaultMessages: division by zero,
 * not available, name, null, number, reference, value. For most locales a localized set of texts
 * is loaded; if that fails, messages falls back to defaultMessages, and isLocalized tells the two
 * apart by identity.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.CSResourceStrings;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.util.Locale;

public final class ErrorValues {
   /**
    * The static block never changes these public strings; localized forms go only into messages
    * and the private text fields.
    */
   public static String divZero = "#DIV/0!";
   public static String notAvailable = "#N/A";
   public static String nameError = "#NAME?";
   public static String nullError = "#NULL!";
   public static String numError = "#NUM!";
   public static String refError = "#REF!";
   public static String valueError = "#VALUE!";
   public static final char[][] defaultMessages = new char[][]{{'#', 'D', 'I', 'V', '/', '0', '!'}, {'#', 'N', '/', 'A'}, {'#', 'N', 'A', 'M', 'E', '?'}, {'#', 'N', 'U', 'L', 'L', '!'}, {'#', 'N', 'U', 'M', '!'}, {'#', 'R', 'E', 'F', '!'}, {'#', 'V', 'A', 'L', 'U', 'E', '!'}};
   public static char[][] messages;
   public static char[][] descriptions;
   private static String divZeroText;
   private static String naText;
   private static String nameText;
   private static String nullText;
   private static String numText;
   private static String refText;
   private static String valueText;

   /**
    * This compares references, not contents, so a loaded set whose texts equal the defaults still
    * counts as localized.
    */
   public static final boolean isLocalized() {
      return messages != defaultMessages;
   }

   static {
      messages = defaultMessages;
      descriptions = defaultMessages;
      divZeroText = new String(defaultMessages[0]);
      naText = new String(defaultMessages[1]);
      nameText = new String(defaultMessages[2]);
      nullText = new String(defaultMessages[3]);
      numText = new String(defaultMessages[4]);
      refText = new String(defaultMessages[5]);
      valueText = new String(defaultMessages[6]);
      Locale loc = LocaleDefaults.getLocale();
      // English, Korean, Japanese and Chinese keep the built-in error texts
      if(!"en".equals(loc.getLanguage()) && !"ko".equals(loc.getLanguage()) && !"ja".equals(loc.getLanguage()) && !"zh".equals(loc.getLanguage())) {
         // Any failure here, such as a missing entry or fewer than seven texts, lands in the catch
         // below.
         try {
            LocaleElements elements = LocaleElementsProvider.forLocale(LocaleDefaults.getDefaultLocale());
            // Overrides for the specific locale are tried first, then the provider's shared map.
            String[] texts = elements.altElements.get("ErrorValues");
            if(texts == null) {
               texts = (String[])LocaleElementsProvider.getLocaleMap().get("ErrorValues");
            }

            // The private text fields are set only after all seven messages have been built, so a
            // failure while building messages leaves those fields at the defaults.
            messages = new char[7][];
            messages[0] = texts[0].toCharArray();
            messages[1] = texts[1].toCharArray();
            messages[2] = texts[2].toCharArray();
            messages[3] = texts[3].toCharArray();
            messages[4] = texts[4].toCharArray();
            messages[5] = texts[5].toCharArray();
            messages[6] = texts[6].toCharArray();
            divZeroText = new String(messages[0]);
            naText = new String(messages[1]);
            nameText = new String(messages[2]);
            nullText = new String(messages[3]);
            numText = new String(messages[4]);
            refText = new String(messages[5]);
            valueText = new String(messages[6]);
         } catch (Exception ex) {
            // Restores the shared defaults, so isLocalized reports false after a failed load.
            messages = defaultMessages;
         }
      } else {
         messages = defaultMessages;
      }

      // Descriptions come from the resource strings for every locale, including those that keep
      // the default messages.
      descriptions = new char[7][];
      descriptions[0] = CSResourceStrings.getString("ID_ERR_DESC_DIV").toCharArray();
      descriptions[1] = CSResourceStrings.getString("ID_ERR_DESC_NA").toCharArray();
      descriptions[2] = CSResourceStrings.getString("ID_ERR_DESC_NAME").toCharArray();
      descriptions[3] = CSResourceStrings.getString("ID_ERR_DESC_NULL").toCharArray();
      descriptions[4] = CSResourceStrings.getString("ID_ERR_DESC_NUM").toCharArray();
      descriptions[5] = CSResourceStrings.getString("ID_ERR_DESC_REF").toCharArray();
      descriptions[6] = CSResourceStrings.getString("ID_ERR_DESC_VALUE").toCharArray();
   }
}
