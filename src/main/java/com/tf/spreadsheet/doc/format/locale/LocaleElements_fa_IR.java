package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for fa-IR: the default table with this locale's names and separators.
 */
public class LocaleElements_fa_IR extends LocaleElements {

  public LocaleElements_fa_IR() {
    localize(new Locale("fa", "IR"));
  }
}
