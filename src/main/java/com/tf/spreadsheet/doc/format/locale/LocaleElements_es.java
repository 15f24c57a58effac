package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for es: the default table with this locale's names and separators.
 */
public class LocaleElements_es extends LocaleElements {

  public LocaleElements_es() {
    localize(new Locale("es"));
  }
}
