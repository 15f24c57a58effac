package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for fr-CA: the default table with this locale's names and separators.
 */
public class LocaleElements_fr_CA extends LocaleElements {

  public LocaleElements_fr_CA() {
    localize(new Locale("fr", "CA"));
  }
}
