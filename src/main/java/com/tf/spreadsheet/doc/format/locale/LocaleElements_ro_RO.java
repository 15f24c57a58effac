package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for ro-RO: the default table with this locale's names and separators.
 */
public class LocaleElements_ro_RO extends LocaleElements {

  public LocaleElements_ro_RO() {
    localize(new Locale("ro", "RO"));
  }
}
