package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for nb-NO: the default table with this locale's names and separators.
 */
public class LocaleElements_nb_NO extends LocaleElements {

  public LocaleElements_nb_NO() {
    localize(new Locale("nb", "NO"));
  }
}
