package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for el-GR: the default table with this locale's names and separators.
 */
public class LocaleElements_el_GR extends LocaleElements {

  public LocaleElements_el_GR() {
    localize(new Locale("el", "GR"));
  }
}
