package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.AbstractResourceBundle;

import java.util.Hashtable;
import java.util.Locale;

/**
 * This provides format strings not intended for the user but needed by TFCell for standard display.
 */
public class InternalFormatStrings {
  /** Caches loaded format strings by locale.*/
  private static final Hashtable cache = new Hashtable(3);
  /** The format strings for the locale. */
  public String[]  formatStrings;

  /** Takes the language from the current locale. */
  public InternalFormatStrings() {
    loadFormatStrings(LocaleDefaults.getLocale());
  }

  /**
   * Loads from a content bundle.
   *
   * @param loc Locale in which we are going to look
   */
  private void loadFormatStrings(Locale loc) {
    synchronized (InternalFormatStrings.class) {
      // One array is cached per Locale and shared by every instance for it, so changing an element
      // affects all of them.
      formatStrings = (String[]) cache.get(loc);

      if (formatStrings == null) {
        AbstractResourceBundle loader = AbstractResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.InternalFormat", 
                                                                          loc, this.getClass().getClassLoader());
        // formatStringCount must parse as an integer, and keys formatString0 up to count - 1 must
        // all exist.
        int count = Integer.parseInt(loader.getString("formatStringCount"));

        formatStrings = new String[count];

        for (int i = 0; i < formatStrings.length; i++) {
          formatStrings[i] = loader.getString("formatString" + i);
        }

        // Cached under the requested Locale, so the bundle is read only once per locale.
        cache.put(loc, formatStrings);
      }
    }
  }
}
