package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * Format strings for hr-HR: the default table with this locale's names and separators.
 */
public class LocaleElements_hr_HR extends LocaleElements {

  public LocaleElements_hr_HR() {
    localize(new Locale("hr", "HR"));
  }
}
