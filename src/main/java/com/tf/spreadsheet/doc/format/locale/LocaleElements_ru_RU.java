package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for ru-RU: the default table with this locale's names and separators.
 */
public class LocaleElements_ru_RU extends LocaleElements {

  public LocaleElements_ru_RU() {
    localize(new Locale("ru", "RU"));
  }
}
