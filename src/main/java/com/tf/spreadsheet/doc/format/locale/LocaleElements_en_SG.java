package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for en-SG: the default table with this locale's names and separators.
 */
public class LocaleElements_en_SG extends LocaleElements {

  public LocaleElements_en_SG() {
    localize(new Locale("en", "SG"));
  }
}
