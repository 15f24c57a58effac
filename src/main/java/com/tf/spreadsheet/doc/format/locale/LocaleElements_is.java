package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for is: the default table with this locale's names and separators.
 */
public class LocaleElements_is extends LocaleElements {

  public LocaleElements_is() {
    localize(new Locale("is"));
  }
}
