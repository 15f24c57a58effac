package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for tr: the default table with this locale's names and separators.
 */
public class LocaleElements_tr extends LocaleElements {

  public LocaleElements_tr() {
    localize(new Locale("tr"));
  }
}
