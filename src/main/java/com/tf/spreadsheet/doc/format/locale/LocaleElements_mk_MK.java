package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for mk-MK: the default table with this locale's names and separators.
 */
public class LocaleElements_mk_MK extends LocaleElements {

  public LocaleElements_mk_MK() {
    localize(new Locale("mk", "MK"));
  }
}
