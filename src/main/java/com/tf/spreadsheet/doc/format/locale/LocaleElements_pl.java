package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for pl: the default table with this locale's names and separators.
 */
public class LocaleElements_pl extends LocaleElements {

  public LocaleElements_pl() {
    localize(new Locale("pl"));
  }
}
