package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for hu-HU: the default table with this locale's names and separators.
 */
public class LocaleElements_hu_HU extends LocaleElements {

  public LocaleElements_hu_HU() {
    localize(new Locale("hu", "HU"));
  }
}
