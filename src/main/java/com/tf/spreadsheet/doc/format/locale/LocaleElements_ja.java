package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for ja: the default table with this locale's names and separators.
 */
public class LocaleElements_ja extends LocaleElements {

  public LocaleElements_ja() {
    localize(new Locale("ja"));
  }
}
