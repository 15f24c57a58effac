package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for en-GB: the default table with this locale's names and separators.
 */
public class LocaleElements_en_GB extends LocaleElements {

  public LocaleElements_en_GB() {
    localize(new Locale("en", "GB"));
  }
}
