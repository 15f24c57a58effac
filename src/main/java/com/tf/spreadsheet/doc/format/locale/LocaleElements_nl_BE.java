package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for nl-BE: the default table with this locale's names and separators.
 */
public class LocaleElements_nl_BE extends LocaleElements {

  public LocaleElements_nl_BE() {
    localize(new Locale("nl", "BE"));
  }
}
