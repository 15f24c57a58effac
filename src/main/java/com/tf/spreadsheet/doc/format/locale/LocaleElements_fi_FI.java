package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for fi-FI: the default table with this locale's names and separators.
 */
public class LocaleElements_fi_FI extends LocaleElements {

  public LocaleElements_fi_FI() {
    localize(new Locale("fi", "FI"));
  }
}
