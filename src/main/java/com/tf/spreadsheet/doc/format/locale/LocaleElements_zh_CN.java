package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for zh-CN: the default table with this locale's names and separators.
 */
public class LocaleElements_zh_CN extends LocaleElements {

  public LocaleElements_zh_CN() {
    localize(new Locale("zh", "CN"));
  }
}
