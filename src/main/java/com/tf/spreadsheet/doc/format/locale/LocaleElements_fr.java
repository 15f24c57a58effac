package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for fr: the default table with this locale's names and separators.
 */
public class LocaleElements_fr extends LocaleElements {

  public LocaleElements_fr() {
    localize(new Locale("fr"));
  }
}
