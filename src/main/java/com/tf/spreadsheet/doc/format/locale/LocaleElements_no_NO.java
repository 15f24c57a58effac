package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for no-NO: the default table with this locale's names and separators.
 */
public class LocaleElements_no_NO extends LocaleElements {

  public LocaleElements_no_NO() {
    localize(new Locale("no", "NO"));
  }
}
