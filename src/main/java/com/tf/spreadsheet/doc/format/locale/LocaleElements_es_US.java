package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for es-US: the default table with this locale's names and separators.
 */
public class LocaleElements_es_US extends LocaleElements {

  public LocaleElements_es_US() {
    localize(new Locale("es", "US"));
  }
}
