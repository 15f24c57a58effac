package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for sv-FI: the default table with this locale's names and separators.
 */
public class LocaleElements_sv_FI extends LocaleElements {

  public LocaleElements_sv_FI() {
    localize(new Locale("sv", "FI"));
  }
}
