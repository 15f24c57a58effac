package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for zh-TW: the default table with this locale's names and separators.
 */
public class LocaleElements_zh_TW extends LocaleElements {

  public LocaleElements_zh_TW() {
    localize(new Locale("zh", "TW"));
  }
}
