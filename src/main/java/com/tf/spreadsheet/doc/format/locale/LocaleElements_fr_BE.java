package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for fr-BE: the default table with this locale's names and separators.
 */
public class LocaleElements_fr_BE extends LocaleElements {

  public LocaleElements_fr_BE() {
    localize(new Locale("fr", "BE"));
  }
}
