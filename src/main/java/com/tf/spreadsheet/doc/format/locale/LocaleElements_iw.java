package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for iw: the default table with this locale's names and separators.
 */
public class LocaleElements_iw extends LocaleElements {

  public LocaleElements_iw() {
    localize(new Locale("iw"));
  }
}
