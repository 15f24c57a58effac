package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for pl-PL: the default table with this locale's names and separators.
 */
public class LocaleElements_pl_PL extends LocaleElements {

  public LocaleElements_pl_PL() {
    localize(new Locale("pl", "PL"));
  }
}
