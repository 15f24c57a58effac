package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for fr-CH: the default table with this locale's names and separators.
 */
public class LocaleElements_fr_CH extends LocaleElements {

  public LocaleElements_fr_CH() {
    localize(new Locale("fr", "CH"));
  }
}
