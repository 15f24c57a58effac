package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for de-CH: the default table with this locale's names and separators.
 */
public class LocaleElements_de_CH extends LocaleElements {

  public LocaleElements_de_CH() {
    localize(new Locale("de", "CH"));
  }
}
