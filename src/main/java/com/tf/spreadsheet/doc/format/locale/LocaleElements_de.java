package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for de: the default table with this locale's names and separators.
 */
public class LocaleElements_de extends LocaleElements {

  public LocaleElements_de() {
    localize(new Locale("de"));
  }
}
