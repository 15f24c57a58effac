package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for da-DK: the default table with this locale's names and separators.
 */
public class LocaleElements_da_DK extends LocaleElements {

  public LocaleElements_da_DK() {
    localize(new Locale("da", "DK"));
  }
}
