package com.tf.spreadsheet.doc.format;

import java.util.Locale;

import com.tf.common.i18n.LocaleDefaults;

/**
 * Holds the general, date and decimal format symbols.
 */
public final class FormatSymbolsHolder {
  /** General format symbols for the root locale.*/
  public GeneralFormatSymbols  generalSymbols;
  /** Date format symbols for the root locale.*/
  public DateFormatSymbols     dateSymbols;
  /** Decimal format symbols for the default locale.*/
  public DecimalFormatSymbols  decimalSymbols;

  /** General format symbols for the default locale, script and display locale. */
  public GeneralFormatSymbols  generalSymbolsAlt;
  /** Date format symbols for the default locale. */
  public DateFormatSymbols     dateSymbolsAlt;

  /**
   * Appends the quoted part starting at the given position up to and including the closing quote.
   *
   * @param buff the buffer to append to
   * @param part the characters
   * @param i starting position
   * @param quotChr the closing quote character
   *
   * @return the position of the closing quote, or the length of the part if none was found
   */
  public static int appendQuoted(StringBuffer buff, char[] part, int i, char quotChr) {

    // part[i] is appended as the opening quote without being tested against quotChr, so i must be
    // below part.length. For the characters a"bc"d with i = 1 and quotChr '"', the text "bc" with
    // both quotes is appended and 4 is returned.
    buff.append(part[i++]);
    for (; i < part.length; i++) {
      buff.append(part[i]);
      if (part[i] == quotChr) {
        break;
      }
    }

    // Without a closing quote the rest of part is appended and part.length is returned.
    return i;
  }

  /**
   * Determine whether this character is a digit placeholder (#,0,?).
   */
  public static boolean isDigitPlaceholder(char c) {
    return c == '#' || c == '0' || c == '?';
  }

  /** Creates the symbols for the root and the default locales. */
  public FormatSymbolsHolder() {
    final Locale nulllocale = new Locale("","");
    generalSymbols = new GeneralFormatSymbols(nulllocale);
    dateSymbols    = new DateFormatSymbols(nulllocale);
    // Unlike generalSymbols and dateSymbols, the decimal symbols follow
    // LocaleDefaults.getLocale(), as do both Alt sets.
    decimalSymbols = new DecimalFormatSymbols(LocaleDefaults.getLocale());

    generalSymbolsAlt = new GeneralFormatSymbols(LocaleDefaults.getLocale(), LocaleDefaults.getLocale(),
                                                 LocaleDefaults.getLocale());
    dateSymbolsAlt = new DateFormatSymbols(LocaleDefaults.getLocale());
  }
}
