package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for es-MX: the default table with this locale's names and separators.
 */
public class LocaleElements_es_MX extends LocaleElements {

  public LocaleElements_es_MX() {
    localize(new Locale("es", "MX"));
  }
}
