package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for sv-SE: the default table with this locale's names and separators.
 */
public class LocaleElements_sv_SE extends LocaleElements {

  public LocaleElements_sv_SE() {
    localize(new Locale("sv", "SE"));
  }
}
