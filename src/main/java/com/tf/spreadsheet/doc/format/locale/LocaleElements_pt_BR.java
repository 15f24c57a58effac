package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for pt-BR: the default table with this locale's names and separators.
 */
public class LocaleElements_pt_BR extends LocaleElements {

  public LocaleElements_pt_BR() {
    localize(new Locale("pt", "BR"));
  }
}
