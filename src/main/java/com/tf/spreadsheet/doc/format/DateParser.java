/*
 * Converts a run of input tokens into a spreadsheet serial date-time value by matching them
 * against a compiled binary date format. parse resets the parse state, reads the format header and
 * any leading locale codes, then parseTokens walks the remaining format codes. Each code pulls
 * input tokens through a helper that fills the year, month, day, hour, minute, second or
 * millisecond field. computeValue then combines those fields through SerialDateUtil into a value
 * and checks it. Every mismatch surfaces as NumberFormatException, and all state lives in fields,
 * so one instance handles one parse at a time.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.parser.BinaryTextStream;

import java.util.Calendar;
import java.util.Locale;

final class DateParser extends BaseFormatParser {
  /**
   * Whole days split out of an hour token by format code 14, added to the time fraction in
   * computeValue.
   */
  long dayFraction;
  boolean negative;
  boolean isPm;
  boolean hasAmPm;
  boolean hasSerial;
  /**
   * Day-table entry found by parseSerialMonth; resolveYear uses it together with serialDayOffset.
   */
  long serialValue;
  int serialDayOffset;
  boolean hasDayFraction;
  boolean hasDate;
  int ampmFlag;
  /**
   * Date fields use -1 for not yet parsed, and parse resets them before every call.
   */
  int year;
  int month;
  int day;
  /**
   * Time fields reset to 0 rather than -1, so an omitted time part adds nothing.
   */
  int hour;
  int minute;
  int second;
  int millisecond;
  Locale locale;
  TokenList source;
  final FormatContext context;

  /**
   * Fills an unset year with the current calendar year when a month or day was read, else with
   * 1900, and writes it back to year. After a day offset or serial month was parsed, the result
   * comes instead from SerialDateUtil.getYearFromSerial on serialValue, plus serialDayOffset minus
   * 1, and any failure there becomes NumberFormatException.
   */
  private int resolveYear(boolean override1904) {
    if (this.year == -1) {
      if (this.month != -1 || this.day != -1) {
        this.year = Calendar.getInstance().get(Calendar.YEAR);
      } else {
        this.year = 1900;
      }
    }

    if (this.hasSerial) {
      try {
        return SerialDateUtil.getYearFromSerial(override1904, this.serialValue) +
               this.serialDayOffset - 1;
      } catch (Exception e) {
        throw new NumberFormatException();
      }
    }

    return this.year;
  }

  /**
   * Types 1 and 2 require the next input token to be numeric.
   */
  private void parseHour(int type) {
    DateToken token = source.next();
    if (type == 1 || type == 2) {
      if (token.isNumber())
        hour = token.value;
      else throw new NumberFormatException();
    }
    if (hour < 0 || hour >= 60) {
      hour = hour % 60;
    }
  }

  /**
   * The format bytes begin with one skipped byte and a header flags byte, then header codes that
   * must end with code 5. Only code 44, a locale, may come before it, and running past the end
   * first fails. Two more bytes follow: the negative flag and an am/pm flag.
   */
  public final double parse(TokenList tokenList, byte[] formatOptions, boolean override1904)
      throws LocaleException {
    this.year = -1;
    this.month = -1;
    this.day = -1;
    this.hour = 0;
    this.minute = 0;
    this.second = 0;
    this.millisecond = 0;

    hasAmPm = false;
    hasSerial = false;
    serialDayOffset = 0;
    serialValue = 0;
    hasDayFraction = false;
    hasDate = false;
    source = tokenList;
    // Starts from the default locale; any locale code in the header or body replaces it.
    locale = FormatContext.defaultLocale;
    parser.setBuffer(formatOptions);
    parser.readByte();

    byte headerFlags = parser.readByte();
    readHeader(headerFlags, 0);

    for (; ; ) {

      if (parser.position >= this.end) {
        throw new NumberFormatException();
      }

      int token = parser.readByte();
      if (token == 0) {
        throw new NumberFormatException();
      }

      if (token == 5) {
        break;
      }

      if (token == 2 || token == 3
          || token == 4 || token == 1
          || token == 6) {
        throw new NumberFormatException();
      }

      if (token == 44) {
        parseLocale();
      } else {
        throw new NumberFormatException();
      }
    }

    negative = BinaryTextStream.hasFlag1(parser.readByte());
    ampmFlag = parser.readByte();

    // A LocaleException from the token pass is swallowed, so the value is computed from the fields
    // set before it.
    try {
      parseTokens(override1904);
    } catch (LocaleException le) {
      // an unknown locale does not stop the parse
    }

    return computeValue(override1904);
  }

  /**
   * Chooses one of three shapes. After code 14 it is whole days plus the time fraction; with any
   * date part it is a full serial date-time; otherwise it is the time fraction alone. The result
   * must then pass SerialDateUtil.isValidSerial for the given override1904 setting.
   */
  private double computeValue(boolean override1904) {
    double value;
    if (hasDayFraction) {
      value = SerialDateUtil.timeFractionWithMillis(resolveHour(), minute, second, millisecond) + dayFraction;
    } else if (hasDate) {

      int y = resolveYear(override1904);
      // An unset month or day of -1 is clamped to 1, so a year alone gives the first day of that
      // year's first month.
      int m = Math.max(1, month);
      int d = Math.max(1, day);
      int h = resolveHour();
      int min = minute;
      int s = second;
      int ms = millisecond;
      try {
        value = SerialDateUtil.toSerialWithTime(override1904, y, m, d, h, min, s, ms);
      } catch (Exception e) {
        throw new NumberFormatException();
      }
    } else {
      value = SerialDateUtil.timeFractionWithMillis(resolveHour(), minute, second, millisecond);
    }

    if (!SerialDateUtil.isValidSerial(override1904, value)) {
      throw new NumberFormatException();
    }
    return value;
  }

  /**
   * Reads a one-byte unsigned length, then that many characters of locale id; if the lookup
   * throws, locale keeps its previous value.
   */
  private void parseLocale() throws LocaleException {
    int lcidLength = parser.readUnsignedByte();
    String lcid = parser.readString(lcidLength);
    locale = CalendarLocales.getLocaleByLcid(lcid);
  }

  // Matches each remaining format token against the next input token.
  private void parseTokens(boolean override1904) throws LocaleException {
    // Each case takes its own operand bytes from parser and the input tokens it needs from source.
    // Codes with no case consume only their code byte.
    while (parser.position < this.end) {
      int token = parser.readByte();

      switch (token) {
        case 44:
          try {
            parseLocale();
          } catch (LocaleException le) {
            // an unknown locale keeps the current one
          }
          break;

        // Am/pm words are matched against Simplified Chinese symbols first and US symbols second,
        // whatever the current locale is.
        case 80:
          hasAmPm = true;
          DateToken suffix = this.source.next();

          String[] ampms = CalendarLocales.getDateFormatSymbols(Locale.SIMPLIFIED_CHINESE).ampms;

          if (suffix.isNumber()) {
            throw new NumberFormatException();
          }

          if (!matchAmPm(suffix, ampms) &&
              !matchAmPm(suffix, CalendarLocales.getDateFormatSymbols(Locale.US).ampms)) {
            throw new NumberFormatException();
          }
          break;

        // Works like code 80, but tries the current locale's am/pm strings before the US ones.
        case 17:
          hasAmPm = true;
          DateToken token2 = this.source.next();
          String[] ampm = CalendarLocales.getDateFormatSymbols(locale).ampms;
          if (token2.isNumber()) {
            throw new NumberFormatException();
          }
          if (!matchAmPm(token2, ampm) && !matchAmPm(token2, CalendarLocales.getDateFormatSymbols(
              Locale.US).ampms)) {
            throw new NumberFormatException();
          }
          break;

        // Uses the aps symbol set of the default locale instead of ampms, again falling back to
        // US.
        case 18:

          hasAmPm = true;
          DateToken apToken = this.source.next();
          String[] ap = CalendarLocales.getDateFormatSymbols(FormatContext.defaultLocale).aps;
          if (apToken.isNumber()) {
            throw new NumberFormatException();
          }
          if (!matchAmPm(apToken, ap) && !matchAmPm(apToken, CalendarLocales.getDateFormatSymbols(
              Locale.US).aps)) {
            throw new NumberFormatException();
          }
          break;

        // Skips one operand byte, then splits the number into whole days and remaining hours; for
        // example, 30 gives dayFraction 1 and hour 6.
        case 14: {
          this.parser.readByte();
          DateToken token3 = this.source.next();
          if (!token3.isNumber()) {
            throw new NumberFormatException();
          }
          hasDayFraction = true;
          short val = token3.value;
          dayFraction = val / 24;
          hour = val % 24;
          break;
        }

        // Codes 28 and 29 both go through parseYear, which picks the century from the input's
        // digit count, not from the code.
        case 28: {
          parseYear(2);
          break;
        }

        case 29: {
          parseYear(4);
          break;
        }

        // Codes 34 to 38 map to parseMonth types 1 to 5: two numeric forms, then short, full and
        // shortest names.
        case 34: {
          parseMonth(1);
          break;
        }

        case 35: {
          parseMonth(2);
          break;
        }

        case 36: {
          parseMonth(3);
          break;
        }

        case 37: {
          parseMonth(4);
          break;
        }

        case 38: {
          parseMonth(5);
          break;
        }

        // Codes 30 to 33 map to parseDay types 1 to 4, and types 3 and 4 always fail.
        case 30: {
          parseDay(1);
          break;
        }

        case 31: {
          parseDay(2);
          break;
        }

        case 32: {
          parseDay(3);
          break;
        }

        case 33: {
          parseDay(4);
          break;
        }

        case 19: {
          parseHour(1);
          break;
        }

        case 20: {
          parseHour(2);
          break;
        }

        case 21: {
          parseMinute(1);
          break;
        }

        case 22: {
          parseMinute(2);
          break;
        }

        case 23: {
          parseSecond(1);
          break;
        }

        case 24: {
          parseSecond(2);
          break;
        }

        // Codes 25 to 27 each expect a decimal separator token followed by a digit token.
        case 25: {
          parseMillis(1);
          break;
        }

        case 26: {
          parseMillis(2);
          break;
        }

        case 27: {
          parseMillis(3);
          break;
        }

        // Codes 70 and 71 consume neither operand bytes nor input.
        case 70:
        case 71: {
          break;
        }

        // The input must be a single '/', '-' or the context's date separator.
        case 12: {
          String quote = source.next().text;
          char c = quote.charAt(0);
          if (quote.length() != 1 || (c != '/' && c != '-'
              && c != FormatContext.getDateSymbols(context).getDateSeparator())) {
            throw new NumberFormatException();
          }
          break;
        }

        // A length-prefixed string from the format must equal the next input token exactly, case
        // included.
        case 43: {
          int len = parser.readByte();
          String quote = parser.readString(len);
          if (!source.next().text.equals(quote)) {
            throw new NumberFormatException();
          }
          break;
        }

        // A one-character format literal must match a one-character input, except that '-' in the
        // format also accepts '/'.
        case 39: {
          String quote = source.next().text;
          char c = parser.readChar();
          if (quote.length() != 1) throw new NumberFormatException();
          char c1 = quote.charAt(0);

          if (c != '-' || c1 != '/') {
            if (c != c1) {
              throw new NumberFormatException();
            }
          }
          break;
        }

        case 77: {
          String quote = source.next().text;
          char c = quote.charAt(0);
          if (quote.length() != 1 || c != FormatContext.getDateSymbols(context).getTimeSeparator()) {
            throw new NumberFormatException();
          }
          break;
        }

        // Only the first character of the input is compared with the date separator.
        case 78: {
          String quote = source.next().text;
          char c = quote.charAt(0);
          if (c != FormatContext.getDateSymbols(context).getDateSeparator()) {
            throw new NumberFormatException();
          }
          break;
        }

        // Codes 72 and 73 read a numeric day offset, and codes 74 to 76 read a month name resolved
        // through the calendar data.
        case 72: {
          parseDayOffset(1);
          break;
        }

        case 73: {
          parseDayOffset(2);
          break;
        }

        case 74: {
          parseSerialMonth(1, override1904);
          break;
        }

        case 75: {
          parseSerialMonth(2, override1904);
          break;
        }

        case 76: {
          parseSerialMonth(3, override1904);
          break;
        }

      }
    }

    // Runs only when day and month are both known and day is at least 29. Day 31 fails in 30-day
    // months, February fails from day 30, and February 29 fails when no year was read or the year
    // is not a leap year.
    if (day != -1 && month != -1 && day >= 29) {
      if ((month == 4 || month == 6 || month == 9 || month == 11) && day == 31) {
        throw new NumberFormatException();
      }

      if (month == 2 && day >= 30) {
        throw new NumberFormatException();
      }

      if (year == -1) {
        if (month == 2 && day == 29) {
          throw new NumberFormatException();
        }
      } else if (year % 400 != 0 && (year % 4 != 0 || year % 100 == 0) && month == 2 && day == 29) {
        throw new NumberFormatException();
      }
    }

    // Checked last, once every format code has pulled its input; any token still linked after the
    // tail fails the parse.
    if (source.tail.next != null) {
      throw new NumberFormatException();
    }
  }

  /**
   * Adjusts the hour only when an am/pm code matched; otherwise the parsed hour is returned
   * unchanged.
   */
  private int resolveHour() {
    int h = hour;
    if (hasAmPm) {
      if (h == 12) {
        h = 0;
      }

      if (isPm) {
        if (h < 0 || h > 12) {
          throw new NumberFormatException();
        }
      } else if (h < 0 || h > 11) {
        throw new NumberFormatException();
      } else {
        h += 12;
      }
    }

    return h;
  }

  /**
   * Expects a token that starts with the decimal separator, then a numeric token whose digit count
   * sets the scale. For example, "5" becomes 500, "25" becomes 250 and "250" stays 250. A result
   * outside 0 to 999, such as 1234, fails.
   */
  private void parseMillis(int type) {
    char sep = source.next().text.charAt(0);
    Locale locale = FormatContext.defaultLocale;
    if (sep != DecimalFormatSymbols.getDecimalSeparator()) {
      throw new NumberFormatException();
    }

    DateToken token = source.next();
    if (type == 1 || type == 2 || type == 3) {
      if (token.isNumber()) {
        int rest = 1;
        int len = token.text.length();
        if (len == 1) {
          rest = 100;
        } else if (len == 2) {
          rest = 10;
        }

        millisecond = token.value * rest;
      } else throw new NumberFormatException();
    }

    if (millisecond < 0 || millisecond >= 1000) {
      throw new NumberFormatException();
    }
  }

  /**
   * Scans from the end, so when a name appears twice the higher index wins; returns -1 when
   * nothing matches, ignoring case.
   */
  private static int indexOfIgnoreCase(String[] list, String value) {
    for (int i = list.length - 1; i >= 0; i--) {
      if (value.equalsIgnoreCase(list[i])) {
        return i;
      }
    }

    return -1;
  }

  /**
   * A numeric token becomes serialDayOffset and switches resolveYear to its serial path; anything
   * else fails.
   */
  private void parseDayOffset(int type) {
    DateToken token = source.next();
    if (type == 1 || type == 2) {
      if (token.isNumber()) {
        serialDayOffset = token.value;
        hasSerial = true;
      } else {
        throw new NumberFormatException();
      }
    }
  }

  /**
   * Looks the name up in the current locale's calendar names for the given type, and a hit sets
   * serialValue from the day table at that index. A name found only in the US list is accepted but
   * leaves serialValue and hasSerial unchanged.
   */
  private void parseSerialMonth(int type, boolean override1904) {
    DateToken token = source.next();
    CalendarData cd = CalendarLocales.getCalendarData(locale);
    int index = indexOfIgnoreCase(cd.getNames(type), token.text);
    if (index == -1) {
      if (indexOfIgnoreCase(CalendarLocales.getCalendarData(Locale.US).getNames(type),
                            token.text) == -1) {
        throw new NumberFormatException();
      }
    } else {
      serialValue = cd.getDayTable(override1904)[index];
      hasSerial = true;
    }
  }

  /**
   * Compares the token with the first two symbols, ignoring case; with no match, isPm keeps its
   * previous value and false is returned.
   */
  private boolean matchAmPm(DateToken token2, String[] amss) {
    if (token2.text.equalsIgnoreCase(amss[0])) {
      isPm = true;
    } else if (token2.text.equalsIgnoreCase(amss[1])) {
      isPm = false;
    } else return false;
    return true;
  }

  /**
   * Also keeps the context here for the date and time separator lookups in parseTokens.
   */
  public DateParser(FormatContext context) {
    super(context, (byte) 0);
    this.context = context;
  }

  private void parseMinute(int type) {
    DateToken token = source.next();
    if (type == 1 || type == 2) {
      if (token.isNumber()) {
        this.minute = token.value;
      } else throw new NumberFormatException();
    }

    if (this.minute < 0 || this.minute >= 60) {
      addHours(this.minute / 60);
      this.minute %= 60;
      throw new NumberFormatException();
    }
  }

  /**
   * Seconds out of range carry into minutes, and minutes of 60 or more carry into hours; for
   * example, second 75 becomes one extra minute and second 15.
   */
  private void parseSecond(int type) {
    DateToken token = source.next();
    if (type == 1 || type == 2) {
      if (token.isNumber()) {
        this.second = token.value;
      } else throw new NumberFormatException();
    }

    if ((this.second < 0) || (this.second >= 60)) {
      int addMin = second / 60;
      minute += addMin;
      if (minute >= 60) {
        addHours(minute / 60);
        this.minute %= 60;
      }

      this.second %= 60;
    }
  }

  private void addHours(int hour) {
    this.hour += hour;
    if (this.hour >= 60) {
      this.hour = this.hour % 60;
    }
  }

  /**
   * Numeric types read a day that must fall in 1 to 31, while the month-specific limit is checked
   * later in parseTokens. A successful read marks hasDate.
   */
  private void parseDay(int type) {
    DateToken token = source.next();
    if (type == 1 || type == 2) {
      if (token.isNumber()) {
        day = token.value;
      } else throw new NumberFormatException();
    } else if (type == 3) {
      throw new NumberFormatException();
    } else if (type == 4) {
      throw new NumberFormatException();
    }
    if (day <= 0 || day > 31) {
      throw new NumberFormatException();
    }
    hasDate = true;
  }

  /**
   * Numeric types take the month directly. Name types search the current locale's list, then the
   * US list, and store index + 1, so the first name gives month 1. The final 1 to 12 check also
   * rejects numeric input such as 13.
   */
  private void parseMonth(int type) {
    DateToken token = source.next();
    if (type == 1 || type == 2) {
      if (token.isNumber())
        this.month = token.value;
      else throw new NumberFormatException();
    } else if (type == 3) {
      int index = indexOfIgnoreCase(CalendarLocales.getDateFormatSymbols(locale).shortMonths,
                                    token.text);
      if (index == -1) {
        index = indexOfIgnoreCase(CalendarLocales.getDateFormatSymbols(Locale.US).shortMonths,
                                  token.text);
        if (index == -1) {
          throw new NumberFormatException();
        } else {
          this.month = index + 1;
        }
      } else {
        this.month = index + 1;
      }
    } else if (type == 4) {
      int index = indexOfIgnoreCase(CalendarLocales.getDateFormatSymbols(locale).months,
                                    token.text);
      if (index == -1) {
        index = indexOfIgnoreCase(CalendarLocales.getDateFormatSymbols(Locale.US).months,
                                  token.text);
        if (index == -1) {
          throw new NumberFormatException();
        } else {
          this.month = index + 1;
        }
      } else {
        this.month = index + 1;
      }
    } else if (type == 5) {
      int index = indexOfIgnoreCase(CalendarLocales.getDateFormatSymbols(locale).shortestMonths,
                                    token.text);
      if (index == -1) {
        index = indexOfIgnoreCase(CalendarLocales.getDateFormatSymbols(Locale.US).shortestMonths,
                                  token.text);
        if (index == -1) {
          throw new NumberFormatException();
        }
        this.month = index + 1;
      } else {
        this.month = index + 1;
      }
    }

    if (month <= 0 || month > 12) {
      throw new NumberFormatException();
    }
    hasDate = true;
  }

  /**
   * The century follows the input's digit count. Two digits from 30 up map to the 1900s and below
   * 30 to the 2000s, so "30" gives 1930 and "29" gives 2029. One digit such as "7" gives 2007,
   * four digits are taken as they are, and other lengths fail. The year must end up in 1900 to
   * 9999.
   */
  private void parseYear(int type) {
    DateToken y = source.next();
    if (y.isNumber()) {
      if (type == 2 || type == 4) {
        if (y.text.length() == 2) {
          if (y.value >= 30) {
            year = y.value < 100 ? 1900 + y.value : y.value;
          } else {
            year = 2000 + y.value;
          }
        } else if (y.text.length() == 4) {
          year = y.value;
        } else if (y.text.length() == 1) {
          year = 2000 + y.value;
        } else {
          throw new NumberFormatException();
        }
      }
    } else {
      throw new NumberFormatException();
    }

    if (year < 1900 || year >= 10000) {
      throw new NumberFormatException();
    }
    hasDate = true;
  }
}
