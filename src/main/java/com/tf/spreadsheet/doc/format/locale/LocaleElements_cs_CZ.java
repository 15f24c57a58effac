package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for cs-CZ: the default table with this locale's names and separators.
 */
public class LocaleElements_cs_CZ extends LocaleElements {

  public LocaleElements_cs_CZ() {
    localize(new Locale("cs", "CZ"));
  }
}
