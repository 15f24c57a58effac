package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for en-AU: the default table with this locale's names and separators.
 */
public class LocaleElements_en_AU extends LocaleElements {

  public LocaleElements_en_AU() {
    localize(new Locale("en", "AU"));
  }
}
