/*
 * Compiles a date pattern into a char array in which each entry packs a tag in the high byte and a
 * repeat count in the low byte, then walks that array to write a date into a StringBuffer. The
 * constructor makes two passes. The first swaps certain unquoted letter runs for control
 * characters. The second groups repeated field letters into field entries and turns quoted or
 * non-ASCII text into literal entries with tags 100 and 101. format decodes each entry, picks text
 * by tag and count, appends it, and reports every field span to the FieldSpan's listener through
 * the fieldGroups and fieldTypes tables. The calendar, the cloned number format and the era flags
 * are instance state that every format call reads and changes.
 */
package com.tf.common.util.format;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.text.DateFormat.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Formats dates with a pattern that is compiled into tagged characters.
 */
public class FieldDateFormat {

  /**
   * Set to the formatted date at the start of each format call; after the constructor it holds the
   * default century start.
   */
  private Calendar calendar;
  /**
   * Per-instance clone of a shared US NumberFormat with grouping turned off; appendNumber resets
   * its digit limits before each fallback use.
   */
  private NumberFormat numberFormat;

  /**
   * Set at the start of each format call; while true, numeric fields read 0 and month fields start
   * from -1.
   */
  private boolean isNullDate = false;
  /**
   * Set by era tags 0 and 1 at count 2 under the Korea locale and never cleared by format, so
   * every later year field on this instance gets 2333 added.
   */
  private boolean isTangun = false;
  /**
   * Set by tag 4 and never cleared by format, so every later year field on this instance gets 543
   * added.
   */
  private boolean isBuddhist = false;
  private String pattern;
  /**
   * Pattern locales; locales[defLocale] picks the calendar locale, and format compares locales[1]
   * against the Japan, China and Korea locales.
   */
  private Locale[] locales;
  private int defLocale;
  private LocaleDateSymbols formatData;

  private static Hashtable formatCache = new Hashtable(3);

  /** Cache to hold NumberFormat objects for a given locale. */
  private static Hashtable<Locale, NumberFormat> numberFormatCache = new Hashtable<>(3);
  
  /** An array whose index is a pattern tag and whose value is the field id reported to the listener. */
  private static final int[] fieldGroups = new int[] {
      0, 0, 1, 1, 1, 2, 3, 3, 4, 5, 6, 7, 7, 4, 5, 6, 7, 2, 3, 9, 9, 9, 1, 14, 14, 14, 14, 14, 14, 1, 1
  };
  
  /**
   * An array whose index is a pattern tag and whose value is the Calendar field read for it.
   */
  private static final int[] noFields = {};
  
  /** An array whose index is a pattern tag and whose value is the field attribute reported to the listener. */
  private static final Field[] fieldTypes = new Field[] {
      Field.ERA, Field.ERA, Field.YEAR, Field.YEAR, Field.YEAR, Field.MONTH, Field.DAY_OF_MONTH, Field.DAY_OF_MONTH,
      Field.HOUR_OF_DAY0, Field.HOUR0, Field.MINUTE, Field.SECOND, Field.SECOND, Field.HOUR_OF_DAY0, Field.HOUR0, Field.MINUTE,
      Field.SECOND, Field.MONTH, Field.DAY_OF_MONTH, Field.DAY_OF_WEEK, Field.DAY_OF_WEEK, Field.DAY_OF_WEEK, Field.YEAR,
      Field.AM_PM, Field.AM_PM, Field.AM_PM,
      Field.AM_PM, Field.AM_PM, Field.AM_PM, Field.ERA, Field.YEAR, Field.YEAR
  };

  /** Zero digit of the number format, loaded on first use. */
  private transient char zeroDigit;

  /**
   * Year in which the default century starts.
   */
  private transient int centuryYear;
  
  /** An array containing compiled pattern characters */
  private transient char[] compiledPattern;

  /** A mask for extracting field type from compiled pattern */
  private final static int TYPE_MASK = 0xFF00;
  
  /** A mask for extracting field count from compiled pattern */
  private final static int COUNT_MASK = 0x00FF;
  
  private static final long serialVersionUID = -1261568916085540168L;

  /**
   * Start of the default century, 80 years before this format was created.
   */
  private Date defaultCenturyStart;
  
  /**
   * Shifts a year into the Tangun and/or Buddhist era when those are active.
   */
  private final int adjustYear(int year) {
    // The two offsets add up, for example 2024 with both flags set gives 2024 + 2333 + 543 = 4900.
    int ajustYear = year;
    if (this.isTangun) {
      ajustYear += 2333;
    }
    if (this.isBuddhist) {
      ajustYear += 543;
    }
    return ajustYear;
  }

  /**
   * Returns the year of the date within the era range containing it, counting from 1.
   */
  private static int getEraYear(Date date) {
    // Uses the first range whose inclusive start and end contain the time; if none matches, the
    // start stays at epoch 0.
    long time = date.getTime();
    long startDate = 0;
    for (int i = 0; i < LocaleDateSymbols.eraRanges.length; i++) {
      if ((time >= LocaleDateSymbols.eraRanges[i][0] && time <= LocaleDateSymbols.eraRanges[i][1])) {
        startDate = LocaleDateSymbols.eraRanges[i][0];
        break;
      }
    }
    Date eraStartDate = new Date(startDate);
    // Only the difference of getYear values matters, so their 1900 base cancels; a range starting
    // in 2019 and a date in 2024 give 2024 - 2019 + 1 = 6.
    return date.getYear() - eraStartDate.getYear() + 1;
  }
  
  public final StringBuffer format(Date date, StringBuffer dest, FieldSpan span) throws TFFormatException {
    // Both span indexes are zeroed here and not set again in this method; field spans reach the
    // caller only through the listener.
    span.beginIndex = 0;
    span.endIndex = 0;
    
    // listener notified of every formatted field
    FieldPositionListener delegate = span.getListener();

    // initialize the calendar with the date
    if (date == null) {
      isNullDate = true;
    } else {
      isNullDate = false;
      calendar.setTime(date);
    }

    // run through the pattern
    for (int i = 0; i < compiledPattern.length; ) {
      int tag;
      int count;
      // Splits the packed entry, for example 0x0504 gives tag 5 and count 4.
      tag = (compiledPattern[i] & TYPE_MASK) >>> 8;
      count = compiledPattern[i++] & COUNT_MASK;

      // A low byte of 0xFF marks a count of 255 or more, stored in the next two chars as high and
      // low 16 bits, matching appendField.
      if (count == COUNT_MASK) {
        count = (compiledPattern[i++] << 16) & 0xFFFF0000;
        count |= compiledPattern[i++];
      }

      // Tags 100 and 101 are literal text; they skip the field lookup and are not reported to the
      // listener.
      switch (tag) {
      case 100:
        // single literal character, not repeated right after itself
        if (dest.length() > 0 && dest.charAt(dest.length() - 1) == count) {
          // The compared character is the dest buffer's last one, which may come from a field, so
          // a literal that equals the last character of the preceding output is dropped.
          continue;
        }
        dest.append((char) count);
        continue;
      case 101:
        // literal text stored inline in the compiled pattern
        dest.append(compiledPattern, i, count);
        // Skips the inline text so the next read lands on the following entry header.
        i += count;
        continue;
      }
      
      // Start offset of this field, passed to the listener together with the end offset after
      // appending.
      int start = dest.length();
      
      int calendarFieldNumber = noFields[tag];
      int value = isNullDate ? 0 : calendar.get(calendarFieldNumber);
      // Branches that leave this value unchanged append it as is, for example month or weekday
      // names at counts 3 and 4 when the date is null.
      String newString = "XXX";

      switch (tag) {
      case 0:// (AD, BC)
        // Outside the Japan and China locales the first era entry is always used; inside them
        // getEraIndex picks the entry from the date.
        if (!locales[1].equals(Locale.JAPAN) && !locales[1].equals(Locale.CHINA)) {
          if (count == 1) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraAbbreviations)[0];
          } else if (count == 2) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraNames)[0];
            if (locales[1].equals(Locale.KOREA)) {
              isTangun = true;
            }
          } else {
            // Any other count appends nothing, but the empty span is still reported.
            newString = null;
          }
        } else {
          if (count == 1) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraAbbreviations)[getEraIndex(calendar.getTime())];
          } else if (count == 2) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraNames)[getEraIndex(calendar.getTime())];
          } else {
            newString = null;
          }
        }
        break;
      case 1:
        // Same locale split as tag 0, but count 1 uses era letters, and in the Japan and China
        // locales counts above 2 give full era names instead of nothing.
        if (!locales[1].equals(Locale.JAPAN) && !locales[1].equals(Locale.CHINA)) {
          if (count == 1) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraLetters)[0];
          } else if (count == 2) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraNames)[0];
            if (locales[1].equals(Locale.KOREA)) {
              isTangun = true;
            }
          } else {
            newString = null;
          }
        } else {
          if (count == 1) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraLetters)[getEraIndex(calendar.getTime())];
          } else if (count == 2) {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraAbbreviations)[getEraIndex(calendar.getTime())];
          } else {
            newString = LocaleDateSymbols.copyArray(formatData.activeEraNames)[getEraIndex(calendar.getTime())];
          }
        }
        break;
      case 2:
      case 3: { // year
        // Count 1 or 2 keeps two digits (2024 gives "24"), count 4 writes the whole year, and any
        // other count throws.
        value = adjustYear(value);
        if (count == 1 || count == 2) {
          appendNumber(value, 2, 2, dest);
        } else if (count == 4) {
          appendNumber(value, count, Integer.MAX_VALUE, dest);
        } else {
          throw new TFFormatException(1, TFFormatException.ILLEGAL_PATTERN);
        }
        newString = null;
        break;
      }
      
      case 4: { // Buddhist year
        // Setting the flag before adjustYear makes this field, and every later year field on this
        // instance, include the 543 offset.
        isBuddhist = true;
        value = adjustYear(value);
        if (count == 1 || count == 3) {
          
          throw new TFFormatException(1, TFFormatException.ILLEGAL_PATTERN);
          
        } else if (count == 2) {
          appendNumber(value, 2, 2, dest);
        } else if (count == 4) {
          appendNumber(value, count, Integer.MAX_VALUE, dest);
        }
        newString = null;
        break;
      }
      case 5: { // month
        if (isNullDate) {
          // The calendar month is zero-based, so the +1 below gives 1 to 12, and a null date gives
          // 0.
          value = -1;
        }
        
        if (count == 1) {
          appendNumber(value + 1, 1, 1, dest);
          newString = null;
        } else if (count == 2) {
          appendNumber(value + 1, 2, 2, dest);
          newString = null;
        } else if (count == 3) {
          if (!isNullDate) {
            newString = LocaleDateSymbols.copyArray(formatData.monthAbbreviations)[value];
          }
        } else if (count == 4) {
          if (!isNullDate) {
            newString = LocaleDateSymbols.copyArray(formatData.monthNames)[value];
          }
        } else {
          newString = null;
        }
        break;
      }
      
      case 6:
      // Counts 3 and 4 index the day arrays with Calendar.DAY_OF_WEEK, whose values run from 1
      // (Sunday) to 7, not with the field value.
      case 7: { // day as number, or day of week (Sunday, Monday, etc)
        if (count == 1) {
          appendNumber(value, 1, 1, dest);
          newString = null;
        } else if (count == 2) {
          appendNumber(value, 2, 2, dest);
          newString = null;
        } else if (count == 3) {
          if (!isNullDate) {
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            newString = LocaleDateSymbols.copyArray(formatData.dayAbbreviations)[day];
          }
        } else if (count == 4) {
          if (!isNullDate) {
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            newString = LocaleDateSymbols.copyArray(formatData.dayNames)[day];
          }
        } else {
          newString = null;
        }
        break;
      }
      
      case 8:
      case 10:
      case 11:
      case 12: {
        // The count is the minimum width, so two letters pad 5 to "05", and there is no upper
        // limit on digits.
        appendNumber(value, count, Integer.MAX_VALUE, dest);
        newString = null;
        break;
      }

      case 9: { // hour, 0 shown as the top of the clock
        // An hour of 0 is shown as the calendar's least maximum HOUR plus one, which is 12 for a
        // Gregorian calendar.
        if (value == 0) {
          value = calendar.getLeastMaximum(Calendar.HOUR) + 1;
        }
        appendNumber(value, count, Integer.MAX_VALUE, dest);
        newString = null;
        break;
      }
      
      case 13: {
        // Count 1 gives the value in Chinese numerals; larger counts give the 12-hour
        // Calendar.HOUR value (0 to 11) as digits.
        if (count == 1) {
          newString = ChineseDateFormatter.formatChineseNumber((double) value);
        } else {
          StringBuilder hourText;
          if (calendar.get(Calendar.AM_PM) == 0) {
            hourText = (new StringBuilder("")).append(calendar.get(Calendar.HOUR));
          } else {
            hourText = (new StringBuilder("")).append(calendar.get(Calendar.HOUR));
          }

          newString = hourText.toString();
        }
        break;
      }
      
      case 14: {
        // Count 1 and larger counts both give Chinese numerals, the value itself in either case.
        if (count == 1) {
          newString = ChineseDateFormatter.formatChineseNumber((double) value);
        } else {
          StringBuilder hourText;
          if (calendar.get(Calendar.AM_PM) == 0) {
            hourText = (new StringBuilder("")).append(ChineseDateFormatter.formatChineseNumber(value));
          } else {
            hourText = (new StringBuilder("")).append(ChineseDateFormatter.formatChineseNumber(value));
          }

          newString = hourText.toString();
        }
        break;
      }
      
      case 15:
      case 16:
      case 18:
        newString = ChineseDateFormatter.formatChineseNumber((double) value);
        break;
      
      case 17: { // month, one-based
        if (isNullDate) {
          value = -1;
        }
        // Converts the zero-based month to 1 to 12 before writing it as Chinese numerals; a null
        // date gives 0.
        value++;
        newString = ChineseDateFormatter.formatChineseNumber((double) value);
        break;
      }
      
      case 19: {
        // The field value is used directly as the index into secondaryDayNames.
        newString = LocaleDateSymbols.copyArray(formatData.secondaryDayNames)[value];
        break;
      }
      
      case 20: {
        if (locales[1].equals(Locale.JAPAN) || locales[1].equals(Locale.KOREA)) {
          newString = LocaleDateSymbols.copyArray(formatData.secondaryDayNames)[value];
        } else {
          // Other locales get no day name; a Chinese-language locale gets nothing, and any other
          // language gets one space.
          newString = locales[1].getLanguage().equals(Locale.CHINESE.getLanguage()) ? "" : " ";
        }
        break;
      }
      
      case 21: {
        // Counts below 3 suppress the name entirely.
        newString = count < 3 ? "" : LocaleDateSymbols.copyArray(formatData.secondaryDayNames)[value];
        break;
      }
      case 22: {
        // Same rules as tag 4, but it only applies offsets that are already active and does not
        // set the Buddhist flag itself.
        value = adjustYear(value);
        if (count == 1 || count == 3) {
          
          throw new TFFormatException(1, TFFormatException.ILLEGAL_PATTERN);
          
        } else if (count == 2) {
          appendNumber(value, 2, 2, dest);
        } else if (count == 4) {
          appendNumber(value, count, Integer.MAX_VALUE, dest);
        }
        newString = null;
        break;
      }
      case 23:
      case 24:
      case 26: {
        // Value 0 picks the first marker, and any other value picks the second.
        if (value == 0) {
          newString = LocaleDateSymbols.copyArray(formatData.amPmMarkers)[0];
        } else {
          newString = LocaleDateSymbols.copyArray(formatData.amPmMarkers)[1];
        }
        break;
      }
      case 25: {
        if (value == 0) {
          newString = "";
        } else {
          newString = "";
        }
        break;
      }
      case 27:
      case 28:
        if (value == 0) {
          newString = LocaleDateSymbols.copyArray(formatData.secondaryAmPmMarkers)[0];
        } else {
          newString = LocaleDateSymbols.copyArray(formatData.secondaryAmPmMarkers)[1];
        }
        break;
      case 29:
        // Japanese-language locales get the year within the era from getEraYear; Chinese-language
        // locales get Chinese numerals at counts above 3 and plain digits otherwise; other
        // languages get nothing.
        if (locales[1].getLanguage().equals(Locale.JAPANESE.getLanguage())) {
          newString = String.valueOf(getEraYear(calendar.getTime()));
        } else if (locales[1].getLanguage().equals(Locale.CHINESE.getLanguage())) {
          if (count > 3) {
            newString = ChineseDateFormatter.formatChineseNumber((double) value);
          } else {
            appendNumber(value, count, Integer.MAX_VALUE, dest);
            newString = null;
          }
        } else {
          newString = null;
        }
        break;
      case 30:
        if (locales[1].getLanguage().equals(Locale.JAPANESE.getLanguage())) {
          // Japanese-language locales at count 1 get the era year in Chinese numerals, and at
          // other counts the raw value in Chinese numerals.
          if (count == 1) {
            newString = ChineseDateFormatter.formatChineseNumber((double) getEraYear(calendar.getTime()));
          } else {
            newString = ChineseDateFormatter.formatChineseNumber((double) value);
          }
        } else if (locales[1].getLanguage().equals(Locale.CHINESE.getLanguage())) {
          newString = ChineseDateFormatter.formatChineseNumber((double) value);
        } else {
          newString = null;
        }
        break;
      default:
        newString = null;
        break;
      }
      
      // Null means the branch already appended digits through appendNumber, or has nothing to add.
      if (newString != null) {
        dest.append(newString);
      }
      
      // Every non-literal entry is reported, even when its span is empty, so tags 0 to 30 must
      // index both fieldGroups and fieldTypes.
      delegate.fieldUpdated(fieldGroups[tag], fieldTypes[tag], start, dest.length());
    }
    
    return dest;
  }

  /**
   * Writes small values directly from the format's zero digit and falls back to the NumberFormat
   * for everything else, including negative values and any exception on the fast path.
   */
  private final void appendNumber(int field, int minDigits, int maxIntDigits, StringBuffer buf) {
    try {
      // A char field defaults to 0, so 0 means the zero digit has not been loaded yet; a
      // NumberFormat that is not a DecimalFormat throws here and goes straight to the fallback.
      if (zeroDigit == 0) {
        zeroDigit = ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getZeroDigit();
      }
      if (field >= 0) {
        // Below 100 with one or two minimum digits: for example 7 with two digits gives "07", and
        // 42 gives "42" even when one digit is asked for.
        if (field < 100 && minDigits > 0 && minDigits <= 2) {
          if (field < 10) {
            if (minDigits == 2) {
              buf.append(zeroDigit);
            }
            buf.append((char)(zeroDigit + field));
            return;
          } else {
            buf.append((char)(zeroDigit + field / 10));
            buf.append((char)(zeroDigit + field % 10));
            return;
          }
        }
        // Four-digit values get two fast cases: four minimum digits write all four, and a 2-by-2
        // limit keeps the last two, so 2024 gives "24" through the recursive call.
        if (field >= 1000 && field < 10000) {
          if (minDigits == 4) {
            buf.append((char)(zeroDigit + field / 1000));
            field %= 1000;
            buf.append((char)(zeroDigit + field / 100));
            field %= 100;
            buf.append((char)(zeroDigit + field / 10));
            buf.append((char)(zeroDigit + field % 10));
            return;
          }

          if (minDigits == 2 && maxIntDigits == 2) {
            appendNumber(field % 100, 2, 2, buf);
            return;
          }
        }
      }
    } catch (Exception exception) {
      // fall back to the number format below
    }

    // The limits are set on every fallback call because the shared clone keeps whatever the
    // previous call left.
    numberFormat.setMinimumIntegerDigits(minDigits);
    numberFormat.setMaximumIntegerDigits(maxIntDigits);
    numberFormat.format(field, buf, DateFormatFields.fragment);
    return;
  }

  /**
   * Packs a field entry for format to decode; for example tag 5 with count 4 gives 0x0504.
   */
  private final static void appendField(int tag, int count, StringBuffer buffer) {
    tag <<= 8;

    // 255 itself takes the long form, because a low byte of 0xFF is the marker format checks for.
    if (count < 255)
      buffer.append((char) (count | tag));
    else {
      buffer.append((char) (0xFF | tag));
      buffer.append((char) (count >>> 16));
      buffer.append((char) (count & 0xFFFF));
    }
  }
  
  /**
   * Builds the locale symbols, compiles the pattern in two passes, then sets up the calendar, the
   * number format and the default century.
   */
  public FieldDateFormat(String pattern, Locale[] locales, int defLocale) throws TFFormatException {
    this.pattern = pattern;
    this.locales = locales;
    this.defLocale = defLocale;
    this.formatData = new LocaleDateSymbols(locales, defLocale, pattern);
    
    Locale locale = locales[defLocale];
    String intermediatePattern = this.pattern;
    int index, count;
    StringBuffer tempPattern = new StringBuffer();
    boolean quote = false;
    for (index = 0; index < intermediatePattern.length(); index ++) {
      char c = intermediatePattern.charAt(index);
      // Quote state is tracked in this pass so that quoted text is copied unchanged.
      if (c == '\'') {
        quote = !quote;
      } else if (!quote && (c == 'A' || c == 'a')) {
        String string = intermediatePattern.substring(index);
        if (string.startsWith("")) {
          tempPattern.append((char)1);
          index = index + 4;
          continue;
        } else if (string.startsWith("")) {
          tempPattern.append((char)2);
          index = index + 4;
          continue;
          
        } else if (string.startsWith("AMPM")) {
          // The added 3 plus the loop increment skips all four letters of the marker, which is
          // replaced by a single control character.
          tempPattern.append((char)5);
          index = index + 3;
          continue;
        } else if (string.startsWith("ampm")) {
          tempPattern.append((char)6);
          index = index + 3;
          continue;
        }
        
        if (string.startsWith("")) {
          tempPattern.append((char)3);
          index = index + 2;
          continue;
        } else if (string.startsWith("")) {
          tempPattern.append((char)4);
          index = index + 2;
          continue;
        }
      }
      
      tempPattern.append(c);
    }

    intermediatePattern = tempPattern.toString();

    count = intermediatePattern.length();
    StringBuffer tempBuffer = new StringBuffer(count * 2);
    boolean inquote = false;
    StringBuffer literal = null;
    int lastTag = -1;
    int commandCount = 0;

    // Second pass: runs of the same field letter become one appendField entry, and other text
    // becomes tag 100 or 101 literal entries.
    for (int i = 0; i < count; i++) {
      char ch = intermediatePattern.charAt(i);
      if (ch == '\'') {
        if (i + 1 < count) {
          char nch = intermediatePattern.charAt(i + 1);
          // A doubled quote stands for one apostrophe: inside quotes it joins the literal, and
          // outside quotes it becomes a tag-100 entry.
          if (nch == '\'') {
            if (commandCount > 0) {
              appendField(lastTag, commandCount, tempBuffer);
              commandCount = 0;
              lastTag = -1;
            }
            if (inquote) {
              literal.append(nch);
            } else {
              
              // 0x64 is 100, so the high byte tags this as a single literal character.
              tempBuffer.append((char)(0x6400 | nch));
            }
            i++;            // we already deal with i+1
            continue;
          }
        }
        if (!inquote) {
          if (commandCount > 0) {
            appendField(lastTag, commandCount, tempBuffer);
            commandCount = 0;
            lastTag = -1; // insurance
          }
          if (literal == null) {
            literal = new StringBuffer(count);
          } else {
            literal.setLength(0);
          }
          inquote = true;
        } else {// close quote
          // When a quote closes, a one-character ASCII literal becomes one tag-100 char; a
          // one-character non-ASCII literal gets a 0x6501 header (tag 101, count 1) before the
          // char; longer text gets a tag-101 header followed by the text.
          int len = literal.length();
          if (len == 1) {
            char ch1 = literal.charAt(0);
            if (ch1 < 0x0080)// Ascii
              ch1 |= 0x6400;
            else {
              
              tempBuffer.append((char)0x6501);
            }
            tempBuffer.append(ch1);
          } else {
            
            appendField(101, len, tempBuffer);
                        
            tempBuffer.append(literal);
          }
          inquote = false;
        }

        continue;
      }
      if (inquote) {
        literal.append(ch);
        continue;
      }
      int n = "".indexOf(ch);
      // A character is treated as a field only if it is a letter or control character and n gives
      // its tag; anything else is a literal.
      if (((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch < ' '))
          && n != -1) {
        if (lastTag == -1 || lastTag == n) {
          // activeFieldWidths caps the repeat count: with a width of 4, five equal letters give
          // two entries, with counts 4 and 1.
          if (LocaleDateSymbols.activeFieldWidths[n] > commandCount) {
            lastTag = n;
            commandCount++;
          } else {
            appendField(lastTag, commandCount, tempBuffer);
            lastTag = n;
            commandCount = 1;
          }
        } else {
          appendField(lastTag, commandCount, tempBuffer);
          lastTag = n;
          commandCount = 1;
        }
      } else {
        if (commandCount > 0) {
          appendField(lastTag, commandCount, tempBuffer);
          lastTag = -1;
          commandCount = 0;
        }
        // Non-ASCII runs are gathered up to the next quote, ASCII letter or control character and
        // written as a single tag-101 header plus the text.
        if (ch >= 0x0080) {
          int j = i + 1;
          // scan for contiguous chars and append them to the buffer
          for (; j < count; ++j) {
            char ch2 = intermediatePattern.charAt(j);
            if (ch2 == '\'' ||
                (ch2 >= 'a' && ch2 <= 'z') ||
                (ch2 >= 'A' && ch2 <= 'Z') ||
                (ch2 < ' ')) {
              break;
            }
          }
          tempBuffer.append((char)(0x6500 | (j - i)));
          for (; i < j; ++i) {
            tempBuffer.append(intermediatePattern.charAt(i));
          }
          // Steps back once, because the loop increment would otherwise skip the character that
          // stopped the scan.
          --i;// for loop will increment
        } else {
          
          tempBuffer.append((char)(0x6400 | ch));
        }
      }
    }

    // A quote still open at the end of the pattern makes the pattern invalid.
    if (inquote) {
      throw new TFFormatException(1, TFFormatException.UNTERMINATED_QUOTE);
    }
    // Flushes the last field run, which nothing else closes when the pattern ends in a field
    // letter.
    if (commandCount > 0) {
      appendField(lastTag, commandCount, tempBuffer);
    }
    // store the compiled pattern as a char array
    
    int tempBufferLength = tempBuffer.length();
    char[] tempBufferChars = new char[tempBufferLength];
    tempBuffer.getChars(0, tempBufferLength, tempBufferChars, 0);
    this.compiledPattern = tempBufferChars;

    // Uses the default time zone and the default locale chosen by defLocale.
    calendar = Calendar.getInstance(TimeZone.getDefault(), locale);

    // Get the shared US NumberFormat and clone it for this instance
    this.numberFormat = FieldDateFormat.numberFormatCache.get(Locale.US);
    // The first instance creates the cached US format with grouping off; every instance then
    // clones it, so changing its digit limits does not affect other instances.
    if (this.numberFormat == null) {
      FieldDateFormat.numberFormatCache.put(Locale.US, this.numberFormat = NumberFormat.getInstance(Locale.US));
      this.numberFormat.setGroupingUsed(false);
    }
    this.numberFormat = (NumberFormat) this.numberFormat.clone();

    // The default century starts 80 years before the construction time; centuryYear is that
    // start's calendar year.
    calendar.setTime(new Date());
    calendar.add(Calendar.YEAR, -80);
    defaultCenturyStart = calendar.getTime();
    calendar.setTime(defaultCenturyStart);
    centuryYear = calendar.get(Calendar.YEAR);
  }
  
  /**
   * Returns the index of the first era range whose inclusive bounds contain the date; if none
   * matches, it returns the last index, for example 2 when there are three ranges.
   */
  private static int getEraIndex(Date date) {
    long time = date.getTime();
    for (int i = 0; i < LocaleDateSymbols.eraRanges.length; i++) {
      if ((time >= LocaleDateSymbols.eraRanges[i][0] && time <= LocaleDateSymbols.eraRanges[i][1])) {
        return i;
      }
    }
    
    return LocaleDateSymbols.eraRanges.length - 1;
  }
}
