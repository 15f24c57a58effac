package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for it-CH: the default table with this locale's names and separators.
 */
public class LocaleElements_it_CH extends LocaleElements {

  public LocaleElements_it_CH() {
    localize(new Locale("it", "CH"));
  }
}
