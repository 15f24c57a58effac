package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for pt-PT: the default table with this locale's names and separators.
 */
public class LocaleElements_pt_PT extends LocaleElements {

  public LocaleElements_pt_PT() {
    localize(new Locale("pt", "PT"));
  }
}
