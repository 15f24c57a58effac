package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for ko: the default table with this locale's names and separators.
 */
public class LocaleElements_ko extends LocaleElements {

  public LocaleElements_ko() {
    localize(new Locale("ko"));
  }
}
