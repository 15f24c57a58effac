package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for it: the default table with this locale's names and separators.
 */
public class LocaleElements_it extends LocaleElements {

  public LocaleElements_it() {
    localize(new Locale("it"));
  }
}
