package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for nl-NL: the default table with this locale's names and separators.
 */
public class LocaleElements_nl_NL extends LocaleElements {

  public LocaleElements_nl_NL() {
    localize(new Locale("nl", "NL"));
  }
}
