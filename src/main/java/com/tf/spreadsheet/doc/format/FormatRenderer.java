/*
 * Turns a numeric cell value into display text by interpreting a compiled binary format as a
 * stream of opcodes. formatNumber is the main entry. It resets the shared buffer and locale state
 * and reads a modifier byte. It then selects a section, either through the inherited section
 * header or, for conditional formats, through the section offset table with inline or implicit
 * conditions. It then dispatches each opcode to a writer for general digits, scientific notation,
 * fractions, date/time codes or literals, all of which append to one StringBuffer that the
 * NumberFormatter also writes into. evaluateNumber and evaluateInteger walk the same structure to
 * return a number or a digit count instead of text.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.parser.BinaryStream;
import com.tf.spreadsheet.doc.format.parser.BinaryTextStream;

import java.util.Locale;

/**
 * Every writer advances the shared parser and stops at end, so the section boundaries set by
 * selectSection, readSections or checkCondition decide how much of the format each call consumes.
 */
final class FormatRenderer extends FormatPatternWriter {
  /**
   * Set from flag 1 of the byte after opcode 5 and passed to writeHour as isUSTimeFormat; when
   * false, hours are folded into the 1..12 range.
   */
  private boolean calendarFlag = true;
  /**
   * Read right after calendarFlag for opcode 5 and passed to every SerialDateUtil hour, minute and
   * second getter.
   */
  private byte dateSystem = 0;
  /**
   * True when the selected section's type is not 1 and the value is below zero; both entry points
   * recompute it after choosing a section.
   */
  private boolean negative;
  private boolean isNegativeSection;
  /**
   * Flag 1 of the first modifier byte; when set, sections are located through readSections and
   * chosen by opcode 6 or checkCondition rather than by selectSection.
   */
  private boolean conditionalFormat;
  /**
   * Byte offsets where each section starts; entry 0 is where parsing begins, and entry i also
   * serves as the end of section i.
   */
  private int[] digitPositions;
  private int sectionCount;
  /**
   * Set true for negative values and cleared when a nonzero digit is placed by an opcode-8
   * placeholder or a whole-part digit is written; opcode 2 prefixes '-' only when it has been
   * cleared, so a negative value rendered as all zeros gets no sign.
   */
  private boolean allZeroDigits;
  /**
   * Shares this.buffer; both entry points repoint digitWriter.buffer after replacing the buffer,
   * otherwise digits would go to the previous call's buffer.
   */
  private NumberFormatter digitWriter = new NumberFormatter(this.buffer, 0);
  /**
   * Passed to the static FormatContext helpers that hold the date flag, parsing flag, fallback
   * flag and date symbols.
   */
  final FormatContext formatContext;

  /**
   * The header is a count byte followed by one unsigned short offset per section. The parser then
   * jumps to the first section, and end is widened to the whole format so condition handling can
   * narrow it later. Example: count 2 with offsets 5 and 20 gives digitPositions {5, 20} and
   * position 5.
   */
  private void readSections() {
    digitPositions = new int[sectionCount = parser.readByte()];
    for (int i = 0; i < sectionCount; i++) {
      digitPositions[i] = parser.readUnsignedShort();
    }
    parser.position = digitPositions[0];
    end = parser.capacity();
  }

  /**
   * The separator is appended straight to buffer, so it bypasses the digit mapping that
   * digitWriter applies.
   */
  private void writeDecimalSeparator() {
    Locale locale = FormatContext.defaultLocale;
    char decimalPoint = DecimalFormatSymbols.getDecimalSeparator();
    this.buffer.append(decimalPoint);
  }

  /**
   * Runs the same section selection as formatNumber but returns a double. For a fraction section
   * (opcode 4), it returns whole + numerator / denominator as FractionDigits rounded them, which
   * is the value the fraction display represents. Opcodes 0, 1, 2, 3 and 5 return the input
   * unchanged, as do infinite and NaN inputs and any exception.
   */
  public final double evaluateNumber(byte[] binaryFormat, double value) {
    if (Double.isInfinite(value) || Double.isNaN(value))
      return value;
    try {
      finished = true;
      // A fresh buffer each call; digitWriter must share it so digits and literals interleave in
      // one string.
      StringBuffer buffer = this.buffer = new StringBuffer();
      digitWriter.buffer = buffer;

      // A locale opcode in an earlier format may have changed locale, localeTag and the number
      // rules (parseLocale reloads them), so all of them are reset to the defaults here.
      Locale locale = FormatContext.defaultLocale;
      digitWriter.loadNumberRules(locale);
      // skipOne may have left a nonzero index from a previous format.
      digitWriter.dbIndex = 0;
      localeTag = "";
      this.locale = locale;
      symbols = FormatContext.localeDateSymbols;
      shortSymbols = FormatContext.usDateSymbols;
      parser.setBuffer(binaryFormat);
      // The modifier byte is skipped, so conditional headers are never read here and selectSection
      // always picks the section.
      parser.readByte();
      selectSection(value);
      // The section type comes from readHeader; sections of type 1 never count as negative.
      negative = type != 1 && value < 0;

      if (negative) {
        allZeroDigits = true;
      }

      while (parser.position < end) {
        byte b = parser.readByte();
        if (b == 2)
          return value;
        else if (b == 3)
          return value;
        else if (b == 4){
          // Same operand layout that writeNumberParts reads: a modifier byte, three unsigned bytes
          // and an unsigned short.
          boolean showFractionalPart = BinaryTextStream.hasFlag4(parser.readByte());
          int numDigitsInFraction = parser.readUnsignedByte();
          int numFractionDigitsPast8 = parser.readUnsignedByte();
          int numFractionDigitsGt8 = parser.readUnsignedByte();
          int numExponentDigits = parser.readUnsignedShort();
          // A nonzero whole-part width means the whole number is split off from the fraction.
          boolean inlineFractionFlag = numDigitsInFraction != 0;
          // The sign is written first so the check below can detect a negative value from the
          // buffer's last character.
          writeMinusSign(value);
          FractionDigits fd = new FractionDigits(value, inlineFractionFlag, showFractionalPart, numFractionDigitsGt8, numExponentDigits);

          // If any part array is empty, Double.parseDouble throws, and the Throwable handler
          // returns the input value. Example: whole "1", numerator "1", denominator "3" gives
          // 1.333…, and a trailing '-' in the buffer makes it -1.333….
          double inlineFractionVal = Double.parseDouble(new String(fd.whole)) + Double.parseDouble(new String(fd.numerator))
              / Double.parseDouble(new String(fd.denominator));
          if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '-')
            inlineFractionVal = -1 * inlineFractionVal;
          return inlineFractionVal;
        } else if (b == 0 || b == 5 || b == 1) return value;
        else {
          // Only literals reach this branch; they accumulate in buffer for the final parse below.
          appendLiteral(b);
        }
      }
      // Reached only for sections made of literals alone; text that does not parse as a number
      // throws and falls through to return the input value.
      return Double.parseDouble(buffer.toString());

    } catch (FormatException e) {
      TFLog.trace(TFLog.Category.CALC, "Format::numberFormat::number is =>" + value, e);
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    } catch (Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return value;
  }

  public FormatRenderer(FormatContext context) {
    super(context);
    this.formatContext = context;
  }

  @Override
  public final void skipOne() {
    byte index = parser.readByte();
    digitWriter.dbIndex = index;
  }

  private void writeMinusSign(double value) {
    // Same test as the negative field, so type 1 sections never get a sign.
    if (type != 1 && value < 0) {
      buffer.append('-');
    }
  }

  /**
   * Returns a 1-based section number for a byte offset: i + 1 for the highest i ≥ 1 whose start is
   * at or before the offset, else 1. Because that number is also the index of the next section's
   * start, callers use digitPositions[result] as the current section's end. Example: {5, 20, 40}
   * with offset 25 gives 2, offset 10 gives 1, and offset 45 gives 3.
   */
  private int findSectionIndex(int offset) {
    for (int i = digitPositions.length - 1; i > 0; i--) {
      if (digitPositions[i] <= offset) {
        return i + 1;
      }
    }

    return 1;
  }

  /**
   * Renders a fraction format. It reads the operands and writes the sign, then builds
   * FractionDigits once. It then walks the remaining opcodes: 100 places the whole part
   * right-aligned in the first width, 103 the numerator in the second, 104 the denominator through
   * placeholders, and 12 the slash.
   */
  private void writeNumberParts(double value) {
    BinaryStream parser = this.parser;
    byte modifiers = parser.readByte();
    boolean leadingZeros = BinaryTextStream.hasFlag2(modifiers);
    boolean showFractionalPart = BinaryTextStream.hasFlag4(modifiers);
    int numDigitsInFraction = parser.readUnsignedByte();
    int numFractionDigitsPast8 = parser.readUnsignedByte();
    int numFractionDigitsGt8 = parser.readUnsignedByte();
    int numExponentDigits = parser.readUnsignedShort();

    boolean inlineFractionFlag = numDigitsInFraction != 0;
    writeMinusSign(value);
    FractionDigits fd = new FractionDigits(value, inlineFractionFlag, showFractionalPart, numFractionDigitsGt8, numExponentDigits);
    while (parser.position < end) {

      byte b = parser.readByte();
      if (b == 100) {
        // leadingZeros (flag 2) is passed as the paren argument, which controls how
        // writeFormattedDigits positions whole-part digits.
        writeRightAligned(fd.whole, numDigitsInFraction, leadingZeros);
      } else if (b == 103) {
        writeRightAligned(fd.numerator, numFractionDigitsPast8, false);
      } else if (b == 104) {
        char[] denoPart = fd.denominator;
        if (showFractionalPart) {
          writePaddedDigits(denoPart, numFractionDigitsGt8);
        } else {
          writePaddedDigits(denoPart, numFractionDigitsGt8);
        }
      } else if (b == 12) {
        if (fd.numerator.length == 0) {
          buffer.append('\uffff');
          buffer.append('_');
        }
        buffer.append('/');
      } else {
        // A LocaleException from a literal is swallowed so the remaining opcodes still render.
        try {
          appendLiteral(b);
        } catch (LocaleException e) {
        }

      }
    }
  }

  /**
   * Renders scientific notation. len is the number of mantissa digits placed before the separator,
   * capped by the digits the formatter produced. exp is decimalExponent minus len and is forced to
   * 0 for a zero value. Example: decimalExponent 3 with len 1 gives exp 2.
   */
  private void writeExponentNumber(double value) {
    BinaryStream parser = this.parser;
    byte modifiers = parser.readByte();
    int numFractionDigits = parser.readUnsignedByte();
    int numIntegerDigits = parser.readUnsignedByte();
    int exponentDigits = parser.readByte(); // Format Exponent digit(s)

    boolean leadingZeros = BinaryTextStream.hasFlag1(modifiers);
    boolean plus = BinaryTextStream.hasFlag2(modifiers);
    boolean uppercase = BinaryTextStream.hasFlag4(modifiers);
    DecimalFormatter format = new DecimalFormatter(value, numFractionDigits, numIntegerDigits);
    char[] digits = format.digits;
    int len = Math.min(numFractionDigits, format.digitCount);
    int exp = value == 0 ? 0 : format.decimalExponent - len;

    writeMinusSign(value);
    while (parser.position < end) {
      byte b = parser.readByte();
      if (b == 100) {
        writeFormattedDigits(digits, 0, len, len, numFractionDigits, leadingZeros);
      } else if (b == 101) {
        // Digits after the separator continue from index len, limited to the numIntegerDigits
        // placeholders that follow.
        int digitCount = Math.min(len + numIntegerDigits, format.digitCount);
        writeDigitPlaceholders(digits, 0, len, digitCount, numIntegerDigits);
      } else if (b == 102) {
        // Only the magnitude is written here, right-aligned into exponentDigits slots; opcode 11
        // writes the sign.
        writeRightAligned(Integer.toString(Math.abs(exp)).toCharArray(), exponentDigits, leadingZeros);
      } else if (b == 11) {
        buffer.append((uppercase) ? 'E' : 'e');
        // With flag 2, nonnegative exponents get an explicit '+'; without it, only negative
        // exponents get a sign.
        if (plus) {
          buffer.append((exp >= 0) ? '+' : '-');
        } else {
          if (exp < 0) {
            buffer.append('-');
          }
        }
      } else if (b == 10) {
        writeDecimalSeparator();
      } else {
        try {
          appendLiteral(b);
        } catch (LocaleException e) {

        }
      }
    }

  }

  /**
   * Reads the section count and asks the inherited readHeader for one section. With 1 section,
   * index 0 is always used. With 2 sections, index 1 is used for negatives unless
   * isNegativeSection is set. With 3 sections, index 0 is used for positives, 1 for negatives and
   * 2 for zero, where zero takes index 0 under isNegativeSection. Any other count behaves like 3
   * without that flag. A NaN value matches no branch in the 3-section case, which is one reason
   * callers filter NaN first.
   */
  private void selectSection(double value) {
    int state = parser.readByte();
    if (state == 1) {
      readHeader(state, 0);
    } else if (state == 2) {
      if (isNegativeSection) {
        readHeader(state, 0);
      } else if (value >= 0) {
        readHeader(state, 0);
      } else {
        readHeader(state, 1);
      }
    } else if (state == 3) {
      if (value > 0) {
        readHeader(state, 0);
      } else if (value < 0) {
        readHeader(state, 1);
      } else if (value == 0) {
        if (isNegativeSection) {
          readHeader(state, 0);
        } else {
          readHeader(state, 2);
        }
      }
    } else {
      if (value > 0) {
        readHeader(state, 0);
      } else if (value < 0) {
        readHeader(state, 1);
      } else if (value == 0) {
        readHeader(state, 2);
      }
    }
  }

  /**
   * Truncates the serial to a long and scans the calendar's day table from its last entry down. It
   * returns the last index whose start is at or before the value, and 0 for values before every
   * entry. Example: table {0, 100, 500} with 250.9 gives 1.
   */
  private static int findThresholdIndex(CalendarData cd, double number, boolean flag) {
    long value = (long) number;
    long[] dateTable = cd.getDayTable(flag);
    for (int i = dateTable.length - 1; i >= 0; i--) {
      if (value >= dateTable[i]) {
        return i;
      }
    }

    return 0;
  }

  /**
   * Writes the seconds field. Length 1 drops the leading zero and length 2 pads to two digits;
   * zero is written as "0" or "00". Example: 7 seconds gives "7" or "07", and 42 gives "42" either
   * way.
   */
  private void writeTwoDigits(double value, int length, int dateSystem) {
    int second = SerialDateUtil.getSecond(dateSystem, value);
    if (length == 1) {
      if (second == 0) {
        digitWriter.appendDigit(0);
        return;
      }

      int e = (second / 10) % 10;
      int f = second % 10;
      if (e != 0) {
        digitWriter.appendDigitWithWidth(e, 1);
      }
      digitWriter.appendDigitWithWidth(f, 0);
    } else {
      if (second == 0) {
        digitWriter.appendDigit(0);
        digitWriter.appendDigit(0);
        return;
      }

      int e = (second / 10) % 10;
      int f = second % 10;
      digitWriter.appendDigitWithWidth(e, 1);
      digitWriter.appendDigitWithWidth(f, 0);
    }
  }

  /**
   * Gets a 1-based month number from SerialDateUtil. Lengths 1 and 2 write it as digits. Length 3
   * writes a short name, choosing symbols by the parsing flag set by opcodes 81/82, and then
   * clears that flag. Length 4 writes a full name from the first CalendarLocales flag that is set,
   * in the order shown. Other lengths use shortestMonths. Any exception, such as a month outside
   * 1..12 indexing past the array, becomes a FormatException.
   */
  private void appendMonthName(StringBuffer buffer, double value, boolean turkmenFlag, int monthLength) {
    try {
      int month;
      if (FormatContext.isDateFlag(formatContext)) {
        if (CalendarLocales.useEraNames) {
          month = SerialDateUtil.getMonthInYear(turkmenFlag, (int) value);
        } else {
          month = SerialDateUtil.getMonthInYear(turkmenFlag, (int) value);
        }
      } else {
        month = SerialDateUtil.getMonthFromSerial(turkmenFlag, (int) value);
      }

      if (monthLength == 1) {
        int i = (month / 10) % 10;
        if (i != 0) {
          digitWriter.appendDigitWithWidth(i, 1);
        }
        digitWriter.appendDigitWithWidth(month % 10, 0);
      } else if (monthLength == 2) {
        digitWriter.appendDigitWithWidth((month / 10) % 10, 1);
        digitWriter.appendDigitWithWidth(month % 10, 0);
      } else if (monthLength == 3) {
        String value2;
        if (FormatContext.isParsing(formatContext)) {
          if (CalendarLocales.thaiFlagK) {
            DateFormatSymbols tSymbol = new DateFormatSymbols(new Locale("th", ""));
            value2 = tSymbol.shortMonths[month - 1];
          } else {
            value2 = symbols.shortMonths[month - 1];
          }
        } else {
          Locale locale = CalendarLocales.getLocaleByLcid("en_US");
          DateFormatSymbols symbols = new DateFormatSymbols(locale);
          value2 = symbols.shortMonths[month - 1];
        }
        buffer.append(value2);
        FormatContext.setParsing(formatContext, false);
      } else if (monthLength == 4) {
        String value2;
        if (CalendarLocales.useHijriMonths) {
          DateFormatSymbols hSymbol = new DateFormatSymbols(new Locale("en", "US"));
          value2 = hSymbol.months[month - 1];
        } else if (CalendarLocales.useIndicDigits) {
          DateFormatSymbols tSymbol = new DateFormatSymbols(new Locale("fr", ""));
          value2 = tSymbol.months[month - 1];
        } else if (CalendarLocales.useHijriDigits) {
          value2 = CalendarLocales.hijriMonthNamesShort[month - 1];
        } else if (CalendarLocales.useAltDigitsE) {
          value2 = CalendarLocales.hijriMonthNames[month - 1];
        } else if (CalendarLocales.thaiFlagK) {
          DateFormatSymbols tSymbol = new DateFormatSymbols(new Locale("th", ""));
          value2 = tSymbol.months[month - 1];
        } else if (CalendarLocales.defaultFlagN) {
          DateFormatSymbols tSymbol = new DateFormatSymbols(new Locale("fa", "IR"));
          value2 = tSymbol.months[month - 1];         
        } else {
          value2 = FormatContext.localeDateSymbols.months[month - 1];
        }
        buffer.append(value2);
      } else {
        buffer.append(symbols.shortestMonths[month - 1]);
      }
    } catch (Exception e) {
      throw new FormatException();
    }
  }

  /**
   * Lengths 1 and 2 write the SerialDateUtil day number as digits, with length 2 padded to two.
   * Length 3 writes a short weekday name from shortSymbols and longer lengths write a full name
   * from symbols, both indexed by getWeekday. Failures become FormatException.
   */
  private void appendWeekdayName(StringBuffer buffer, double value, boolean turkmenFlag, int weekdayLength) {
    try {
      int day;
      if (FormatContext.isDateFlag(formatContext)) {
        if (CalendarLocales.useEraNames) {
          day = SerialDateUtil.getDayOfMonth(turkmenFlag, (int) value);
        } else {
          day = SerialDateUtil.getDayOfMonthFromIndex(turkmenFlag, (int) value);
        }
      } else {
        day = SerialDateUtil.getDayFromSerial(turkmenFlag, (int) value);
      }

      if (weekdayLength == 1) {
        int i = (day / 10) % 10;
        if (i != 0) {
          digitWriter.appendDigitWithWidth(i, 1);
        }

        digitWriter.appendDigitWithWidth(day % 10, 0);
      } else if (weekdayLength == 2) {
        digitWriter.appendDigitWithWidth((day / 10) % 10, 1);
        digitWriter.appendDigitWithWidth(day % 10, 0);
      } else {
        int dayOfWeek = SerialDateUtil.getWeekday(turkmenFlag, value);
        if (weekdayLength == 3) {
          buffer.append(shortSymbols.shortWeekdays[dayOfWeek]);
        } else {
          buffer.append(symbols.weekdays[dayOfWeek]);
        }
      }
    } catch (Exception e) {
      throw new FormatException();
    }
  }

  private void writeEraYear(double value, boolean turkmenFlag) {
    CalendarData cd = null;
    // An empty localeTag means no locale opcode applied, so the JVM default locale picks the
    // calendar data.
    cd = CalendarLocales.getCalendarData(localeTag.equals("") ? Locale.getDefault() : locale);

    if (cd == null) {
      try {
        int number = SerialDateUtil.getYearFromSerial(turkmenFlag, value);
        writeInteger(number);
      } catch (Exception ignored) {
      }
    } else {
      // With calendar data, the year is counted from the start of the era containing the serial:
      // year − era-start year + 1. Example: year 2020 in an era whose first day falls in 2019
      // gives 2. Failures write nothing.
      int tableIndex = findThresholdIndex(cd, value, turkmenFlag);

      try {
        int number = SerialDateUtil.getYearFromSerial(turkmenFlag, value);
        int dayNumber = SerialDateUtil.getYearFromSerial(turkmenFlag, cd.getDayTable(turkmenFlag)[tableIndex]);
        writeInteger(number - dayNumber + 1);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Returns a digit count from the first numeric opcode of the section chosen for zero. For opcode
   * 2, it returns the fourth operand (the fraction count in writeGeneralDigits' layout), or -2
   * when flag 1 is set. For opcode 3, it returns the third operand after the modifier
   * (numIntegerDigits in writeExponentNumber's layout). For fraction formats it returns -2. For
   * General, text, date sections, a missing numeric opcode or any exception it returns -1.
   */
  public final int evaluateInteger(byte[] format) {
    this.parser.setBuffer(format);
    this.parser.readByte();
    try {
      // Uses the section table and sectionCount left by a previous conditional formatNumber call.
      checkCondition(this.parser.readByte(), 0);

      while (parser.position < end) {
        byte b = parser.readByte();
        if (b == 2) {
          byte modifiers = parser.readByte();
          int arg1 = parser.readUnsignedByte();
          int arg2 = parser.readUnsignedByte();
          int intDigits = parser.readUnsignedByte();
          if (BinaryTextStream.hasFlag1(modifiers))
            return -2;
          return intDigits;
        } else if (b == 3) {
          int arg1 = parser.readByte();
          int arg2 = parser.readUnsignedByte();
          return parser.readUnsignedByte();
        } else if (b == 4) {
          return -2;
        } else if (b == 0 || b == 1 || b == 5) {
          return -1;
        } else {
          writeDateTimeCodes(b, false);
        }
      }
      return -1;
    } catch (Exception e) {
    }
    return -1;
  }

  /**
   * Each character of the decimal text, including a leading '-', goes through digitWriter's
   * character mapping. Exceptions are swallowed, so a failure partway leaves the digits already
   * written.
   */
  private void writeInteger(int number) {
    try {
      String text = Integer.toString(number);
      for (int i = 0; i < text.length(); i++) {
        this.digitWriter.appendMappedChar(text.charAt(i));
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void parseLocale() throws LocaleException {
    super.parseLocale();
    digitWriter.loadNumberRules(locale);
  }

  /**
   * Renders fixed-point numbers. len is the count of digits before the decimal point, clamped to
   * 0..digitCount. Opcode 100 writes those into numWholeDigits slots. Opcode 101 writes the
   * fraction from index len, with a negative decimalExponent first emitting leading zeros.
   * Example: decimalExponent -2, digits {'5'}, three fraction placeholders: placeholders get '0',
   * '0', then '5'.
   */
  private void writeGeneralDigits(double value) {
    BinaryStream parser = this.parser;
    byte modifiers = parser.readByte();
    int leadDigits = parser.readUnsignedByte();
    int numWholeDigits = parser.readUnsignedByte();
    int numFractionDigits = parser.readUnsignedByte();

    boolean showZero = BinaryTextStream.hasFlag1(modifiers);
    boolean leadingZeros = BinaryTextStream.hasFlag2(modifiers);
    DecimalFormatter format = new DecimalFormatter(value, showZero, leadDigits, numFractionDigits);
    char[] digits = format.digits;
    int len = Math.max(0, Math.min(format.decimalExponent, format.digitCount));

    while (parser.position < end) {
      byte b = parser.readByte();
      if (b == 100) {
        writeFormattedDigits(digits, 0, len, Math.max(0, format.decimalExponent), numWholeDigits, leadingZeros);
      } else if (b == 101) {
        int digitCount = Math.min(len + numFractionDigits, format.digitCount);
        writeDigitPlaceholders(digits, format.decimalExponent, len, digitCount, numFractionDigits);
      } else if (b == 10) {
        writeDecimalSeparator();
      } else {
        try {
          appendLiteral(b);
        } catch (LocaleException e) {
        }
      }
    }
  }

  private void appendEraName(StringBuffer buffer, double value, boolean turkmenFlag, int eraLength) {
    CalendarData cd = null;

    cd = CalendarLocales.getCalendarData(localeTag.equals("") ? Locale.getDefault() : locale);

    if (cd != null) {
      // The threshold index selects the era, and eraLength selects which name list CalendarData
      // returns; nothing is written when the locale has no calendar data.
      int index = findThresholdIndex(cd, value, turkmenFlag);
      buffer.append(cd.getNames(eraLength)[index]);
    }
  }

  /**
   * Writes the minutes field with the same padding rules as writeTwoDigits: length 1 unpadded,
   * length 2 two digits, zero as "0" or "00".
   */
  private void writeDigitPair(double value, int length, int dateSystem) {
    int minute = SerialDateUtil.getMinute(dateSystem, value);
    if (length == 1) {
      if (minute == 0) {
        digitWriter.appendDigit(0);
        return;
      }
      int e, f;
      e = (minute / 10) % 10;
      f = minute % 10;
      if (e != 0) {
        digitWriter.appendDigitWithWidth(e, 1);
      }
      digitWriter.appendDigitWithWidth(f, 0);
    } else {
      if (minute == 0) {
        digitWriter.appendDigit(0);
        digitWriter.appendDigit(0);
        return;
      }
      int e, f;
      e = (minute / 10) % 10;
      f = minute % 10;
      digitWriter.appendDigitWithWidth(e, 1);
      digitWriter.appendDigitWithWidth(f, 0);
    }
  }

  private void writeHour(double value, int length, boolean isUSTimeFormat, int dateSystem) {
    int hour = SerialDateUtil.getHour(dateSystem, value);

    // In 12-hour mode, hours 12..23 drop by 12 and 0 becomes 12, so 0→12, 12→12 and 15→3; in
    // 24-hour mode the hour stays 0..23.
    if (!isUSTimeFormat) {
      if (hour >= 12) {
        hour -= 12;
      }
      if (hour == 0) {
        hour = 12;
      }
    }

    if (length == 1) {
      if (hour == 0) {
        digitWriter.appendDigit(0);
        return;
      }

      int e = (hour / 10) % 10;
      int f = hour % 10;
      if (e != 0) {
        digitWriter.appendDigitWithWidth(e, 1);
      }

      digitWriter.appendDigitWithWidth(f, 0);
    } else {
      if (hour == 0) {
        digitWriter.appendDigit(0);
        digitWriter.appendDigit(0);
        return;
      }

      int e = (hour / 10) % 10;
      int f = hour % 10;

      digitWriter.appendDigitWithWidth(e, 1);
      digitWriter.appendDigitWithWidth(f, 0);
    }
  }

  /**
   * Interprets date/time opcodes until the section end, sending each to a field writer. Opcodes 81
   * and 82 change only the parsing flag that length-3 month names read. Any byte not listed is
   * written as a literal. A FormatException is rethrown as a new FormatException, and a
   * LocaleException propagates.
   */
  private void writeDateTimeCodes(double value, boolean turkmenFlag) throws LocaleException {

    try {

      while (parser.position < end) {
        byte b = parser.readByte();
        if (b == 28) {
          writeYear(value, turkmenFlag, 2);
        } else if (b == 29) {
          writeYear(value, turkmenFlag, 4);
        } else if (b == 81) {
          FormatContext.setParsing(formatContext, false);
        } else if (b == 82) {
          FormatContext.setParsing(formatContext, true);
        } else if (b == 34) {
          appendMonthName(this.buffer, value, turkmenFlag, 1);
        } else if (b == 35) {
          appendMonthName(this.buffer, value, turkmenFlag, 2);
        } else if (b == 36) {
          appendMonthName(this.buffer, value, turkmenFlag, 3);
        } else if (b == 37) {
          appendMonthName(this.buffer, value, turkmenFlag, 4);
        } else if (b == 38) {
          appendMonthName(this.buffer, value, turkmenFlag, 5);
        } else if (b == 32) {
          appendWeekdayName(this.buffer, value, turkmenFlag, 3);
        } else if (b == 33) {
          appendWeekdayName(this.buffer, value, turkmenFlag, 4);
        } else if (b == 30) {
          appendWeekdayName(this.buffer, value, turkmenFlag, 1);
        } else if (b == 31) {
          appendWeekdayName(this.buffer, value, turkmenFlag, 2);
        } else if (b == 19) {
          writeHour(value, 1, calendarFlag, dateSystem);
        } else if (b == 20) {
          writeHour(value, 2, calendarFlag, dateSystem);
        } else if (b == 21) {
          writeDigitPair(value, 1, dateSystem);
        } else if (b == 22) {
          writeDigitPair(value, 2, dateSystem);
        } else if (b == 23) {
          writeTwoDigits(value, 1, dateSystem);
        } else if (b == 24) {
          writeTwoDigits(value, 2, dateSystem);
        } else if (b == 25) {
          appendFraction(this.buffer, value, 1);
        } else if (b == 26) {
          appendFraction(this.buffer, value, 2);
        } else if (b == 27) {
          appendFraction(this.buffer, value, 3);
        } else if (b == 18) {
          // Opcode 18 chooses the AM/PM string by hour: before 12 uses entry 0, otherwise entry 1;
          // opcodes 80 and 17 use the same rule with other symbol tables.
          int hour = SerialDateUtil.getHour(dateSystem, value);
          this.buffer.append(this.symbols.aps[hour < 12 ? 0 : 1]);
        } else if (b == 80) {
          int calendar = SerialDateUtil.getHour(dateSystem, value);
          this.buffer.append(CalendarLocales.getDateFormatSymbols(Locale.SIMPLIFIED_CHINESE).ampms[calendar < 12 ? 0 : 1]);
        } else if (b == 17) {
          int calendar = SerialDateUtil.getHour(dateSystem, value);
          if (LocaleDefaults.getLocale().getLanguage().equals("fa") && CalendarLocales.defaultFlagN == false) {
            this.buffer.append(shortSymbols.ampms[calendar < 12 ? 0 : 1]);
          } else {
            this.buffer.append(symbols.ampms[calendar < 12 ? 0 : 1]);
          }
        } else if (b == 14) {
          // Elapsed-hours opcodes carry one operand byte that is skipped. The total is whole days
          // × 24 + hour of day. Example: serial 2.25 with hour 6 gives 54.
          this.parser.readByte();
          this.buffer.append((long) value * 24 + SerialDateUtil.getHour(dateSystem, value));
        } else if (b == 15) {
          this.parser.readByte();
          // Elapsed minutes extend the hour total: (days × 24 + hour) × 60 + minute.
          this.buffer.append(((long) value * 24 + SerialDateUtil.getHour(dateSystem, value)) * 60
              + SerialDateUtil.getMinute(dateSystem, value));
        } else if (b == 16) {
          this.parser.readByte();
          // Elapsed seconds extend once more: ((days × 24 + hour) × 60 + minute) × 60 + second.
          this.buffer.append((((long) value * 24 + SerialDateUtil.getHour(dateSystem, value)) * 60 + SerialDateUtil.getMinute(dateSystem, value)) * 60
              + SerialDateUtil.getSecond(dateSystem, value));
        } else if (b == 70) {
          appendDayOfWeekValue(this.buffer, value, turkmenFlag, 3);
        } else if (b == 71) {
          appendDayOfWeekValue(this.buffer, value, turkmenFlag, 4);
        } else if (b == 72 || b == 73) {
          writeEraYear(value, turkmenFlag);
        } else if (b == 74) {
          appendEraName(this.buffer, value, turkmenFlag, 1);
        } else if (b == 75) {
          appendEraName(buffer, value, turkmenFlag, 2);
        } else if (b == 76) {
          appendEraName(buffer, value, turkmenFlag, 3);
        } else if (b == 12) {
          this.buffer.append(FormatContext.getDateSymbols(formatContext).getFourthDateElement());
        } else if (b == 77) {
          this.buffer.append(FormatContext.getDateSymbols(formatContext).getEighthDateElement());
        } else if (b == 78) {
          this.buffer.append(FormatContext.getDateSymbols(formatContext).getFourthDateElement());
        } else {
          appendLiteral(b);
        }
      }
    } catch (FormatException e) {
      throw new FormatException();
    }
  }

  /**
   * The year source depends on the date flag and useEraNames. In the serial-based path, thaiFlagJ
   * adds 543. Length 2 writes the last two digits and otherwise the last four. Example: 2024 gives
   * "24" or "2024", and 12345 with length 4 gives "2345". Failures become FormatException.
   */
  private void writeYear(double value, boolean turkmenFlag, int yearLength) {
    try {
      int number;
      if (FormatContext.isDateFlag(formatContext)) {
        if (CalendarLocales.useEraNames) {
          number = SerialDateUtil.getCycleYear(turkmenFlag, (int) value);
        } else {
          number = SerialDateUtil.getYearFromDayNumber(turkmenFlag, (int) value);
        }
      } else {
        number = SerialDateUtil.getYearFromSerial(turkmenFlag, (double) (int) value);
        if (CalendarLocales.thaiFlagJ) {
          number += 543;
        }
      }
      if (yearLength == 2) {
        digitWriter.appendDigit((number / 10) % 10);
        digitWriter.appendDigit((number) % 10);
      } else {
        digitWriter.appendDigit((number / 1000) % 10);
        digitWriter.appendDigit((number / 100) % 10);
        digitWriter.appendDigit((number / 10) % 10);
        digitWriter.appendDigit(number % 10);
      }
    } catch (Exception e) {
      throw new FormatException();
    }
  }

  /**
   * Appends the separator followed by 1 to 3 leading digits of the millisecond value. Example: 456
   * ms gives "4" for length 1, "45" for length 2 and "456" for length 3. The separator is appended
   * directly, unmapped, while the digits go through digitWriter.
   */
  private void appendFraction(StringBuffer buffer, double value, int length) {
    int millis = SerialDateUtil.getMillisecond(length, value);
    Locale locale = FormatContext.defaultLocale;
    buffer.append(DecimalFormatSymbols.getDecimalSeparator());
    NumberFormatter digitWriter2;

    if (length == 1) {
      digitWriter2 = digitWriter;
      millis = millis / 100;
    } else if (length == 2) {
      digitWriter.appendDigit((millis / 100) % 10);
      digitWriter2 = digitWriter;
      millis = millis / 10;
    } else {
      digitWriter.appendDigit((millis / 100) % 10);
      digitWriter.appendDigit((millis / 10) % 10);
      digitWriter2 = digitWriter;
    }

    digitWriter2.appendDigit(millis % 10);
  }

  /**
   * Only lengths 3 and 4 are passed from writeDateTimeCodes, so weekday names are written. Default
   * date symbols are used when symbols is null.
   */
  private void appendDayOfWeekValue(StringBuffer buffer, double value, boolean turkmenFlag, int dayLength) {
    try {
      int day = SerialDateUtil.getDayFromSerial(turkmenFlag, value);

      if (dayLength == 1) {
        int i = (day / 10) % 10;
        if (i != 0) {
          writeInteger(i);
        }
        writeInteger(day % 10);
      } else if (dayLength == 2) {
        writeInteger((day / 10) % 10);
        writeInteger(day % 10);
      } else {
        int pos = SerialDateUtil.getWeekday(turkmenFlag, value);
        if (dayLength == 3) {
          buffer.append((symbols == null) ? CalendarLocales.getDefaultDateFormatSymbols().shortWeekdays[pos] : symbols.shortWeekdays[pos]);
        } else {
          buffer.append((symbols == null) ? CalendarLocales.getDefaultDateFormatSymbols().weekdays[pos] : symbols.weekdays[pos]);
        }
      }
    } catch (Exception e) {
      throw new FormatException();
    }
  }

  /**
   * Sends every character of the array through placeholder handling, for at most decimalPosition
   * placeholders.
   */
  private void writePaddedDigits(char[] numberChars, int decimalPosition) {
    writeDigitPlaceholders(numberChars, 0, 0, numberChars.length, decimalPosition);
  }

  private void writeDigitPlaceholders(char[] digits, int start, int digitIndex, int end, int count) {
    while (count > 0) {
      byte ch = parser.readByte();
      if (start < 0) {
        digitWriter.appendMappedChar('0');
        --count;
        ++start;
        continue;
      }
      if (ch == 7) {
        if (digitIndex < end) {
          digitWriter.appendMappedChar(digits[digitIndex++]);
        }
      } else if (ch == 8) {
        if (digitIndex < end) {
          char nextChar = digits[digitIndex++];
          if (nextChar != '0') {
            allZeroDigits = false;
          }
          digitWriter.appendMappedChar(nextChar);
        } else {
          digitWriter.appendMappedChar('0');
        }
      } else if (ch == 9) {
        if (digitIndex < end) {
          digitWriter.appendMappedChar(digits[digitIndex++]);
        } else {
          buffer.append('\uffff');
          buffer.append('_');
          digitWriter.appendMappedChar('0');
        }
      } else {
        // literals do not use up a digit slot
        try {
          appendLiteral(ch);
        } catch (LocaleException e) {
        }
        continue;
      }

      --count;
    }

  }

  /**
   * Writes a whole-number part right-aligned. leftSize digits are available and rightSize
   * placeholders follow in the format. left counts down as the position handed to
   * appendCharWithPosition. Example: digits "12345" with 3 placeholders: right is 2, so '1' and
   * '2' are written at positions 4 and 3 without reading any opcode, and then '3', '4' and '5'
   * fill the placeholders at 2, 1 and 0.
   */
  private void writeFormattedDigits(char[] digits, int digitStart, int end, int leftSize, int rightSize, boolean paren) {
    int left = leftSize - 1;
    int right = leftSize - rightSize;
    if (right > 0) {
      allZeroDigits = false;
      int slotstofill = Math.min(right, end);
      for (int i = 0; i < slotstofill; i++) {
        char ch = digits[digitStart++];
        digitWriter.appendCharWithPosition(ch, left, paren);
        left--;
      }
      for (int i = 0; i < right - slotstofill; i++) {
        digitWriter.appendCharWithPosition('0', left, paren);
        left--;
      }
    } else if (right < 0) {
      while (right < 0) {
        byte ch = parser.readByte();
        if (ch == 7) {
          --rightSize;
          ++right;
          continue;
        }
        if (ch == 8) {
          ++right;
          digitWriter.appendCharWithPosition('0', left, paren);
          --left;
          --rightSize;
        } else if (ch == 9) {
          ++right;
          buffer.append('\uffff');
          buffer.append('_');
          digitWriter.appendCharWithPosition('0', left, false);
          --left;
          --rightSize;
        }
        else {
          try {
            appendLiteral(ch);
          } catch (LocaleException e) {
          }
        }
      }
    }

    // Each remaining placeholder takes the next available digit, or '0' past the end of the array.
    // Once all digits are used, a '0' is written only while left is still nonnegative.
    while (rightSize != 0) {
      byte ch = parser.readByte();
      if (ch == 8 || ch == 9 || ch == 7) {
        if (digitStart < leftSize) {
          allZeroDigits = false;
          char nextChar = '0';
          if (digitStart < end) {
            nextChar = digits[digitStart++];
          }
          digitWriter.appendCharWithPosition(nextChar, left, paren);
        } else if (left >= 0) {
          digitWriter.appendCharWithPosition('0', left, paren);
        }
        --left;
        --rightSize;
        continue;
      }
      try {
        appendLiteral(ch);
      } catch (LocaleException e) {
      }
    }

  }

  private void writeRightAligned(char[] charBuf, int width, boolean paren) {
    // The whole array counts as available digits for width placeholder slots.
    writeFormattedDigits(charBuf, 0, charBuf.length, charBuf.length, width, paren);
  }

  /**
   * Applies implicit sign conditions to a conditional section that has no explicit test, according
   * to which section the offset lies in. In the 4-section case, section 1 takes positives, section
   * 2 negatives and section 3 anything. A match sets quoted and narrows end to the next section's
   * start, and a miss moves the parser to that start. A false return makes formatNumber return an
   * empty result.
   */
  private boolean checkCondition(int partBegin, double value) {
    int stateIndex = findSectionIndex(partBegin);
    switch (sectionCount) {
    case 4:
      if (stateIndex == 1) {
        if (value > 0) {
          quoted = true;
          end = digitPositions[1];
        } else {
          parser.position = digitPositions[1];
          return false;
        }
        return true;
      } else if (stateIndex == 2) {
        if (value < 0) {
          quoted = true;
          end = digitPositions[2];
          return true;
        } else {
          parser.position = digitPositions[2];
          return false;
        }
      } else if (stateIndex == 3) {
        quoted = true;
        end = digitPositions[3];
        return true;
      }

      return false;
    case 3:
      if (stateIndex == 1) {
        if (value > 0) {
          quoted = true;
          end = digitPositions[1];
        } else {
          parser.position = digitPositions[1];
        }
        return true;
      } else if (stateIndex == 2) {
        if (value < 0) {
          quoted = true;
          end = digitPositions[2];
        } else {
          parser.position = digitPositions[2];
        }
        return true;
      } else if (stateIndex == 3) {
        if (isNegativeSection) {
          return false;
        }
      } else {
        return true;
      }

    case 2:
      // With two sections the current one is accepted without narrowing end, unless
      // isNegativeSection is set.
      if (isNegativeSection) {
        return false;
      }
      quoted = true;
      return true;

    default:
      return false;
    }
  }

  /**
   * Returns the rendered characters. It returns null for infinite or NaN values, for dates that
   * fail SerialDateUtil.isValidSerial and after a FormatException. It returns an empty array for a
   * zero value when hiddenCell is false and the section type is not 2, when a condition rejects
   * every section, or when nothing was written.
   */
  public final char[] formatNumber(byte[] format, double value, boolean current, boolean hiddenCell) throws LocaleException {
    if (Double.isInfinite(value) || Double.isNaN(value))
      return null;
    try {
      quoted = false;
      finished = false;
      StringBuffer buffer = this.buffer = new StringBuffer();
      digitWriter.buffer = buffer;

      Locale locale = FormatContext.defaultLocale;
      digitWriter.loadNumberRules(locale);
      digitWriter.dbIndex = 0;
      localeTag = "";
      this.locale = locale;
      symbols = FormatContext.localeDateSymbols;
      shortSymbols = FormatContext.usDateSymbols;
      parser.setBuffer(format);
      byte modifiers = parser.readByte();

      // Flag 1 selects conditional parsing and flag 2 changes how zero and negative values pick
      // sections.
      conditionalFormat = BinaryTextStream.hasFlag1(modifiers);
      isNegativeSection = BinaryTextStream.hasFlag2(modifiers);
      if (conditionalFormat) {
        readSections();
      } else {
        selectSection(value);
      }

      // This runs after selectSection, so type already reflects the chosen section.
      if (value == 0 && !hiddenCell && type != 2) {
        return new char[0];
      }

      negative = type != 1 && value < 0;
      if (negative)
        allZeroDigits = true;

      while (parser.position < end) {
        byte b = parser.readByte();
        // Until a section is accepted, bytes are treated as conditions. Opcode 6 carries an
        // operator byte (0 ==, 1 !=, 2 <, 3 >, 4 <=, 5 >=) and a double.
        if (conditionalFormat && !quoted) {
          if (b == 6) {
            int op = parser.readByte();
            double condValue = parser.readDouble();
            switch (op) {
            case 0:
              if (value == condValue) {
                quoted = true;
              }
              break;
            case 1:
              if (value != condValue) {
                quoted = true;
              }
              break;
            case 2:
              if (value < condValue) {
                quoted = true;
              }
              break;
            case 3:
              if (value > condValue) {
                quoted = true;
              }
              break;
            case 4:
              if (value <= condValue) {
                quoted = true;
              }
              break;
            case 5:
              if (value >= condValue) {
                quoted = true;
              }
            }

            // The section number is computed from the position after the condition. Example:
            // offsets {3, 30} and a condition ending at 15 give 1, so a match narrows end to 30
            // and a miss jumps to 30.
            int sectionIndex = findSectionIndex(parser.position);

            if (quoted) {
              if (sectionIndex < digitPositions.length) {
                end = digitPositions[sectionIndex];
              }
            } else {
              parser.position = sectionIndex < digitPositions.length ? digitPositions[sectionIndex] : end;
            }
            continue;
          } else if (!checkCondition(parser.position - 1, value)) {
            return new String("").toCharArray();
          }
          // checkCondition may accept by jumping the parser without setting quoted, so the current
          // byte is skipped and reading resumes at the new position.
          if (!quoted) {
            continue;
          }
        }

        if (b == 0) {
          writeMinusSign(value);

          DecimalFormatter format2 = new DecimalFormatter(value, false); 
          // An index of 1 to 4 set by skipOne routes General text through digitWriter's mapping;
          // otherwise it goes straight to the raw buffer.
          NumberFormatter nf = digitWriter; int dbIn = nf.dbIndex;
          if (dbIn > 0 && dbIn <= 4){
            format2.appendTo(nf);
          } else {
            format2.appendTo(nf.buffer);
          }
        } else if (b == 5) {
          FormatContext.setFallbackFlag(formatContext, true);
          if (SerialDateUtil.isValidSerial(current, value)) {
            // With current set, a negative serial is shown as its magnitude with a leading '-'
            // inserted at the front of the buffer.
            if (current && value < 0) {
              buffer.insert(0, '-');
              value *= -1;
            }
            // Two operand bytes precede the date codes: the 12/24-hour flag and the date system.
            // writeDateTimeCodes then consumes the rest of the section.
            calendarFlag = BinaryTextStream.hasFlag1(parser.readByte());
            dateSystem = parser.readByte();
            writeDateTimeCodes(value, current);
          } else {
            return null;
          }
        } else if (b == 2) {
          writeGeneralDigits(value);
          // The sign is inserted at index 0 after the digits are written, so it precedes any
          // literals already in the buffer.
          if (negative && !allZeroDigits)
            buffer.insert(0, '-');
          // These assignments set static fields on CalendarLocales, so they persist beyond this
          // call.
          if (LocaleDefaults.getLocale().getLanguage().equals("ar")) {
            CalendarLocales.useArabicIndic = true;
          } else if (LocaleDefaults.getLocale().getLanguage().equals("fa")) {
            CalendarLocales.persianFlagL = true;    
          }
        } else if (b == 3) {
          writeExponentNumber(value);
        } else if (b == 4) {
          writeNumberParts(value);
        } else if (b == 1) {
          // Opcode 1 returns the formatter's text at once and discards whatever the buffer already
          // holds.
          return new DecimalFormatter((value), false).format().toCharArray();

        } else {
          appendLiteral(b);
        }
      }
      if (buffer.length() == 0) {
        return new char[0];
      }

      // The buffer is copied into an exactly sized array for the caller.
      char[] _buffer = new char[buffer.length()];
      buffer.getChars(0, _buffer.length, _buffer, 0);
      return _buffer;
    } catch (FormatException e) {
      TFLog.trace(TFLog.Category.CALC, "Format::numberFormat::number is =>" + value, e);
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return null;
  }
}
