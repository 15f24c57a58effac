/*
 * Serves strings and string arrays from the DialogResource bundle, loading it for the default
 * locale on first use; strings come back trimmed.
 */
package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.AbstractResourceBundle;

import java.util.Locale;

public class DialogResources {
   private static AbstractResourceBundle bundle;

   public static String getString(String key) {
      // If loading fails, the exception is logged at debug level and bundle stays null, so the
      // next line throws NullPointerException; a later call tries the load again.
      if (bundle == null) {
         ensureLoaded();
      }

      String result = bundle.getString(key);
      // A null result is returned as is, without trimming.
      return result != null ? result.trim() : result;
   }

   private static boolean ensureLoaded() {
      return loadBundle(LocaleDefaults.getDefaultLocale());
   }

   private static boolean loadBundle(Locale locale) {
      try {
         String baseName = "com.tf.common.dlg.resources.DialogResource";
         bundle = AbstractResourceBundle.getBundle(baseName, locale, DialogResources.class.getClassLoader());
         return true;
      } catch (Exception e) {
         TFLog.debug(TFLog.Category.COMMON, "", e);
         return false;
      }
   }

   public static String[] getStringArray(String key) {
      if (bundle == null) {
         ensureLoaded();
      }

      return bundle.getStringArray(key);
   }
}
