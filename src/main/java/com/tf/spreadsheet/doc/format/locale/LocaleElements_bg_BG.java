package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for bg-BG: the default table with this locale's names and separators.
 */
public class LocaleElements_bg_BG extends LocaleElements {

  public LocaleElements_bg_BG() {
    localize(new Locale("bg", "BG"));
  }
}
