package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for sk-SK: the default table with this locale's names and separators.
 */
public class LocaleElements_sk_SK extends LocaleElements {

  public LocaleElements_sk_SK() {
    localize(new Locale("sk", "SK"));
  }
}
