/*
 * Compiles spreadsheet number-format codes into byte arrays and renders numbers, text, booleans
 * and dates through those arrays. compile feeds the code through a char buffer into a
 * RawFormatParser, which emits up to four sections. compile then prefixes a header holding flags,
 * the section count and each section's offset. Rendering is done by a FormatRenderer, text by a
 * TextFormatParser, type codes by a FormatTypeParser and token parsing by a DateParser; each of
 * them is given this instance. After a render, per-call flags are cleared and the digits may be
 * remapped for the locale. A LocaleException falls back to per-locale date or time patterns, which
 * are compiled once into a static map.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.parser.CircularCharBuffer;
import com.tf.spreadsheet.doc.format.parser.LookaheadEntry;
import com.tf.spreadsheet.doc.format.parser.RawFormatParser;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.parser.ParseException;
import com.tf.spreadsheet.doc.parser.Token;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance owns its own buffer, parser, helpers and flags; the static fields are shared by
 * every instance.
 */
public class FormatContext
{

  /**
   * Built on the first LocaleException under the class lock, with a null check before and after
   * locking. Keys are a language code alone or a language code plus a country code, such as
   * "enAU". Each value pairs a compiled date pattern (first) with a compiled time pattern
   * (second).
   */
  protected static Map<String, ByteArrayPair> localeFormats;
  /**
   * compileOrEmpty returns this one array for every code that fails to compile.
   */
  private static byte[] errorBytes = new byte[] { 0, 1, 4, 0, 0 };
  protected static final DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();

  protected static final Locale defaultLocale;
  protected static final DateFormatSymbols usDateSymbols;
  protected static final DateFormatSymbols localeDateSymbols;

  /**
   * The platform default locale is kept only when CountryCodes recognises it; otherwise an empty
   * locale with blank language and country is used. The instance fields locale and dateSymbols
   * below read LocaleDefaults directly and so skip this filter.
   */
  static
  {
    Locale localeDefaults = LocaleDefaults.getDefaultLocale();
    Locale locale = !CountryCodes.isKnownLocale(localeDefaults) ? new Locale("", "") : localeDefaults;
    defaultLocale = locale;
    usDateSymbols = new DateFormatSymbols(Locale.US);
    localeDateSymbols = new DateFormatSymbols(defaultLocale);
  }

  /**
   * Read and written only through the static isParsing and setParsing helpers.
   */
  private boolean parsing;
  /**
   * compile refills this buffer on every call, and the parser below reads only from it, so the two
   * must stay paired.
   */
  private CircularCharBuffer parserBuffer = new CircularCharBuffer();
  private RawFormatParser parser = new RawFormatParser(parserBuffer);
  public FormatSymbolsHolder formatState = new FormatSymbolsHolder();
  private FormatRenderer engine = new FormatRenderer(this);
  private TextFormatParser stringFormatter = new TextFormatParser(this);
  private FormatTypeParser classifier = new FormatTypeParser(this, (byte) 0);
  private DateParser formulaFormatter = new DateParser(this);
  private Locale locale = LocaleDefaults.getDefaultLocale();
  /**
   * Set through setDateFlag; formatNumberInternal clears it after every successful render.
   */
  private boolean dateFlag = false;
  /**
   * While set, a rendered result that starts with a digit followed by '_' is not given the
   * Latin-digit path; it is cleared only when that path runs.
   */
  private boolean fallbackFlag = false;
  /**
   * The constructor reads defaultDates entries 0, 1 and 2 of these symbols as the short-date,
   * long-date and time patterns.
   */
  private DateFormatSymbols dateSymbols = new DateFormatSymbols(LocaleDefaults.getDefaultLocale());
  /**
   * Only the compiled bytes of these three entries are read in this class.
   */
  private FormatEntry shortDates;
  private FormatEntry longDates;
  private FormatEntry timeFormats;

  /**
   * On a failure the input value is returned unchanged and the exception is only traced.
   */
  public final double evaluate(byte expression[], double value)
  {
    try
    {
      // Only RuntimeException is caught; any Error still propagates.
      return engine.evaluateNumber(expression, value);
    }
    catch (RuntimeException e)
    {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      return value;
    }
  }

  /**
   * The result packs a main kind into the top byte and a sub-kind into the low byte, which the
   * static predicates below test. For example, 0x04000001 satisfies both isDateTimeType and
   * isDateType.
   */
  public final int getFormatType(byte expression[])
  {
    synchronized (this)
    {
      return classifier.getFormatType(expression);
    }
  }

  /**
   * Returns -1 when the format code cannot be read.
   */
  public final int parseCode(byte expression[])
  {
    try
    {
      // A RuntimeException from the renderer becomes -1 here.
      return engine.evaluateInteger(expression);
    }
    catch (RuntimeException e)
    {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      return -1;
    }
  }

  /**
   * Runs the DateParser over the tokens under the instance lock. A LocaleException yields 0.0,
   * which callers cannot tell apart from a real zero result; other exceptions propagate.
   */
  public final double evaluateWith(byte expression[], TokenList tokens, boolean dateFlag)
  {
    synchronized (this)
    {
      try
      {
        return formulaFormatter.parse(tokens, expression, dateFlag);
      }
      catch (LocaleException e)
      {
        return 0.0D;
      }
    }
  }

  public final String formatShortDate(double value, boolean negative)
  {
    try
    {
      // If formatNumber returns null (its fallback also failed), new String throws
      // NullPointerException, which the catch turns into null.
      return new String(formatNumber(shortDates.bytes, value, negative));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public final String formatLongDate(double value, boolean negative)
  {
    try
    {
      return new String(formatNumber(longDates.bytes, value, negative));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public final String formatTime(double value, boolean negative)
  {
    try
    {
      return new String(formatNumber(timeFormats.bytes, value, negative));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * getFormatType takes the same lock again; Java monitors are reentrant, so the nested lock does
   * not block. The mask keeps the top byte, which must equal 0x08.
   */
  public final boolean isCodeSeven(byte expression[])
  {
    synchronized (this)
    {
      return (getFormatType(expression) & 0xff000000) == 0x8000000;
    }
  }

  public final boolean isCodeEight(byte expression[])
  {
    // The top byte must equal 0x01.
    synchronized (this)
    {
      return (getFormatType(expression) & 0xff000000) == 0x1000000;
    }
  }

  public final boolean matchesKind(byte expression[])
  {
    synchronized (this)
    {
      return isDateTimeType(getFormatType(expression));
    }
  }

  /**
   * Tests only the low byte, so any main kind in the top byte may pass; isTimeType and
   * isDateAndTimeType work the same way with 2 and 4.
   */
  public static final boolean isDateType(int code)
  {
    return (code & 0xff) == 1;
  }

  public static final boolean isTimeType(int code)
  {
    return (code & 0xff) == 2;
  }

  public static final boolean isNumberType(int code)
  {
    return (code & 0xff000000) == 0x2000000;
  }

  /**
   * A number format (top byte 2) of the first kind with its flag set (type 0x2020000).
   */
  public static final boolean isDecimalType(int code)
  {
    return (code & 0xffff0000) == 0x2020000;
  }

  public static final boolean isDateAndTimeType(int code)
  {
    return (code & 0xff) == 4;
  }

  public static final boolean isDateTimeType(int code)
  {
    return (code & 0xff000000) == 0x4000000;
  }

  /**
   * Tests the second-lowest byte for 0xFF (65280 is 0xFF00); for example, 0x0402FF01 passes.
   */
  public static final boolean isHighByteFF(int code)
  {
    return (code & 0xff00) == 65280;
  }

  public static boolean isParsing(FormatContext formatcontext)
  {
    return formatcontext.parsing;
  }

  /**
   * Returns the flag so the call can sit inside an expression.
   */
  public static boolean setParsing(FormatContext formatcontext, boolean flag)
  {
    formatcontext.parsing = flag;
    return flag;
  }

  public byte[] compile(String formatCode) throws ParseException
  {
    // The whole compile runs under the instance lock because the buffer, the parser and its output
    // streams are reused across calls.
    synchronized (this)
    {
      {
        CircularCharBuffer buffer = parserBuffer;
        int len = formatCode.length();
        // The extra slot holds the '\n' that ends the input.
        int reqCapacity = len + 1;
        int length = buffer.chars.length;
        int remaining = length - reqCapacity;
        // The buffer grows to exactly fit. A 64-char buffer and a 100-char code give reqCapacity
        // 101 and remaining -37, so the new capacity is 64 + 37 = 101. Old contents are not copied
        // because they are fully overwritten.
        if (remaining < 0)
        {
          char[] temp = buffer.chars;
          int newCapacity = temp.length - remaining;
          buffer.chars = new char[newCapacity];
        }
        formatCode.getChars(0, len, buffer.chars, 0);
        buffer.chars[len] = '\n';
        buffer.length = reqCapacity;
        // Read positions are reset so the tokenizer starts again at char 0 of the new code.
        buffer.pending = 0;
        buffer.mark = 0;
        buffer.index = -1;
      }
      RawFormatParser formatParser = parser;
      {
        CircularCharBuffer charBuffer = parserBuffer;
        // Tokenizer and lookahead state are reset. The 36 expected positions go back to -1 and
        // every lookahead entry is replaced, so nothing carries over from the previous compile.
        formatParser.tokenSource.ReInit(charBuffer);
        formatParser.currentToken = new Token();
        formatParser.peekKind = -1;
        formatParser.tokenPosition = 0;
        for (int i = 0; i < 36; i++)
        {
          formatParser.expectedPositions[i] = -1;
        }

        for (int i = 0, length = formatParser.lookaheadEntries.length; i < length; i++)
        {
          formatParser.lookaheadEntries[i] = new LookaheadEntry();
        }
      }
      RawFormatParser parser2 = parser;
      // Both output streams are rewound so earlier bytes are overwritten; the section count and
      // the three header flags start clear.
      parser2.output.position = 0;
      parser2.auxOutput.position = 0;

      parser2.consumed = 0;
      parser2.colorPending = false;
      parser2.flagI = false;
      parser2.headerDone = false;
      // This result picks one of two grammars. On the true path flagI is set at the end and
      // becomes bit 0 of the header flags.
      if (parser2.lookahead(Integer.MAX_VALUE))
      {

        int lookaheadKind;
        // A peekKind of -1 means no token kind is cached, so one is fetched; this pattern repeats
        // before each decision below.
        if (parser2.peekKind == -1)
        {
          lookaheadKind = parser2.fetchNextKind();
        }
        else
        {
          lookaheadKind = parser2.peekKind;
        }
        int i;
        switch (lookaheadKind)
        {
          // Kind 50 first: the first section starts with a number literal. Kind 4 is consumed
          // between sections. If the next section also opens with kind 50, a literal and a
          // mandatory third section follow. Otherwise the second and third sections are optional.
          // wordA to wordD record the body position where each section begins.
          case 50:
            parser2.wordA = (short) parser2.output.position;
            parser2.parseNumberLiteral();
            parser2.parseStatement();
            parser2.emitPendingSpecials();
            parser2.expect(4);
            i = parser2.peekKind;
            if (i == -1)
            {
              i = parser2.fetchNextKind();
            }
            if (i != 50)
            {
              // expectedPositions entries store the token position at which an optional part was
              // not found.
              parser2.expectedPositions[6] = parser2.tokenPosition;
              parser2.wordB = (short) parser2.output.position;
              parser2.parseStatement();
              parser2.emitPendingSpecials();
              i = parser2.peekKind;
              if (i == -1)
              {
                i = parser2.fetchNextKind();
              }
              if (i != 4)
              {
                parser2.expectedPositions[5] = parser2.tokenPosition;
              }
              else
              {
                parser2.wordC = (short) parser2.output.position;
                parser2.expect(4);
                parser2.parseStatement();
                parser2.emitPendingSpecials();
                i = parser2.peekKind;
                if (i == -1)
                {
                  i = parser2.fetchNextKind();
                }
                if (i != 4)
                {
                  parser2.expectedPositions[4] = parser2.tokenPosition;
                }
                else
                {
                  parser2.wordD = (short) parser2.output.position;
                  parser2.expect(4);
                  // The last section goes through parseSeparator instead of parseStatement.
                  parser2.parseSeparator();
                  parser2.emitPendingSpecials();
                }
              }
            }
            else
            {
              parser2.wordB = (short) parser2.output.position;
              parser2.parseNumberLiteral();
              parser2.parseStatement();
              parser2.emitPendingSpecials();
              parser2.expect(4);
              parser2.wordC = (short) parser2.output.position;
              parser2.parseStatement();
              parser2.emitPendingSpecials();
              i = parser2.peekKind;
              if (i == -1)
              {
                i = parser2.fetchNextKind();
              }
              if (i != 4)
              {
                parser2.expectedPositions[3] = parser2.tokenPosition;
              }
              else
              {
                parser2.wordD = (short) parser2.output.position;
                parser2.expect(4);
                parser2.parseSeparator();
                parser2.emitPendingSpecials();
              }
            }
            break;

          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 23:
          case 24:
          case 25:
          case 26:
          case 27:
          case 28:
          case 29:
          case 30:
          case 31:
          case 32:
          case 33:
          case 34:
          case 35:
          case 36:
          case 37:
          case 38:
          case 63:
            // For these first kinds the first section has no literal, the second opens with one,
            // the third is mandatory and only the fourth is optional.
            parser2.wordA = (short) parser2.output.position;
            parser2.parseStatement();
            parser2.emitPendingSpecials();
            parser2.expect(4);
            parser2.wordB = (short) parser2.output.position;
            parser2.parseNumberLiteral();
            parser2.parseStatement();
            parser2.emitPendingSpecials();
            parser2.expect(4);
            parser2.wordC = (short) parser2.output.position;
            parser2.parseStatement();
            parser2.emitPendingSpecials();
            i = parser2.peekKind;
            if (i == -1)
            {
              i = parser2.fetchNextKind();
            }
            if (i != 4)
            {
              parser2.expectedPositions[7] = parser2.tokenPosition;
            }
            else
            {
              parser2.wordD = (short) parser2.output.position;
              parser2.expect(4);
              parser2.parseSeparator();
              parser2.emitPendingSpecials();
            }
            break;

          default:
            // Any other first token kind is rejected with a ParseException.
            parser2.expectedPositions[8] = parser2.tokenPosition;
            parser2.expect(-1);
            throw new ParseException();
        }
        parser2.flagI = true;
      }
      else
      {
        // The plain grammar allows up to four sections separated by kind 4 and counts each one in
        // consumed.
        parser2.wordA = (short) parser2.output.position;
        parser2.parseStatement();
        parser2.consumed++;
        int i = parser2.peekKind;
        if (i == -1)
        {
          i = parser2.fetchNextKind();
        }
        if (i != 4)
        {
          parser2.expectedPositions[2] = parser2.tokenPosition;
        }
        else
        {
          // Special tokens attached to the separator are emitted before the next section's start
          // is recorded, then detached so they are not emitted twice.
          Token token = parser2.peekToken(1);
          if (token != null)
          {
            parser2.emitSpecials(token);
            token.specialToken = null;
          }
          parser2.wordB = (short) parser2.output.position;
          parser2.expect(4);
          parser2.parseStatement();
          parser2.consumed++;
          i = parser2.peekKind;
          if (i == -1)
          {
            i = parser2.fetchNextKind();
          }
          if (i != 4)
          {
            parser2.expectedPositions[1] = parser2.tokenPosition;
          }
          else
          {
            token = parser2.peekToken(1);
            if (token != null)
            {
              parser2.emitSpecials(token);
              token.specialToken = null;
            }
            parser2.wordC = (short) parser2.output.position;
            parser2.expect(4);
            parser2.parseStatement();
            parser2.consumed++;
            i = parser2.peekKind;
            if (i == -1)
            {
              i = parser2.fetchNextKind();
            }
            if (i != 4)
            {
              parser2.expectedPositions[0] = parser2.tokenPosition;
            }
            else
            {
              token = parser2.peekToken(1);
              if (token != null)
              {
                parser2.emitSpecials(token);
                token.specialToken = null;
              }
              parser2.wordD = (short) parser2.output.position;
              parser2.expect(4);
              parser2.parseSeparator();
              parser2.consumed++;
            }
          }
        }
      }
      // A closing token of kind 1 must follow the last section, and its attached special tokens
      // are emitted.
      parser2.emitSpecials(parser2.expect(1));

      // Header: flags, section count and one offset per section
      int offset = 2 + parser2.consumed * 2;

      // The header is 1 flag byte, 1 count byte and 2 bytes per section. With 3 sections the
      // offset is 8, so a section starting at body position 0 is stored as 8. Adding the offset
      // turns body positions into positions in the final array.
      int bytecodeLen = parser2.output.position;
      int extraFlags = 0;
      // Bit 0 is the lookahead grammar path and bit 1 is headerDone.
      if (parser2.flagI)
      {
        extraFlags |= 1;
      }
      if (parser2.headerDone)
      {
        extraFlags |= 2;
      }
      parser2.auxOutput.writeByte((byte) extraFlags);
      parser2.auxOutput.writeByte(parser2.consumed);
      parser2.auxOutput.writeShort((short) (parser2.wordA + offset));
      // A count of 1 writes only wordA, 2 adds wordB, 3 adds wordC, and 4 writes all four.
      if (parser2.consumed != 1)
      {
        parser2.auxOutput.writeShort((short) (parser2.wordB + offset));
        if (parser2.consumed != 2)
        {
          parser2.auxOutput.writeShort((short) (parser2.wordC + offset));
          if (parser2.consumed != 3)
          {
            parser2.auxOutput.writeShort((short) (parser2.wordD + offset));
          }
        }
      }
      // The final array is the header bytes from auxOutput followed by the section bytes from
      // output.
      byte bytecode[] = new byte[bytecodeLen + offset];
      System.arraycopy(parser2.auxOutput.getBuffer(), 0, bytecode, 0, offset);
      System.arraycopy(parser2.output.getBuffer(), 0, bytecode, offset, bytecodeLen);
      return bytecode;
    }
  }

  public final char[] formatNumber(byte fmtCode[], double value, boolean negative)
  {
    // Always renders in arrays-only mode.
    return formatNumberInternal(fmtCode, value, negative, true);
  }

  public final char[] formatNumberInternal(byte fmtCode[], double value, boolean negative,
      boolean arraysOnly)
  {
    synchronized (this)
    {
      try
      {
        char result[] = engine.formatNumber(fmtCode, value, negative, arraysOnly);
        // These flags and the static CalendarLocales switches are reset after each successful
        // render, so the next call starts clear. The CalendarLocales switches are static and
        // shared by all instances, while the lock belongs to this instance.
        if (dateFlag)
        {
          dateFlag = false;
        }
        if (CalendarLocales.useHijriMonths)
        {
          CalendarLocales.useHijriMonths = false;
        }
        if (CalendarLocales.useIndicDigits)
        {
          CalendarLocales.useIndicDigits = false;
        }
        if (CalendarLocales.useEraNames)
        {
          CalendarLocales.useEraNames = false;
        }
        if (CalendarLocales.useHijriDigits)
        {
          CalendarLocales.useHijriDigits = false;
        }
        if (CalendarLocales.useAltDigitsE)
        {
          CalendarLocales.useAltDigitsE = false;
        }
        // Only one digit mapping is applied per call, checked in the order Arabic-Indic, Thai,
        // Persian; the first one that is set returns at once.
        if (CalendarLocales.useArabicIndic)
        {
          CalendarLocales.useArabicIndic = false;
          char fmtRaw[] = result;
          // Latin digits are kept when the result starts with a digit and '_' and fallbackFlag is
          // clear. They are also kept when the second char is 'c' and no char lies in U+0590 to
          // U+08FF. For example, "1c" stays Latin but "1cم" is converted. Everything else goes to
          // Arabic-Indic digits.
          boolean digitPrefix = fmtRaw.length > 1 && fmtRaw[1] == '_' && '0' <= fmtRaw[0] && fmtRaw[0] <= '9';
          boolean latinDigits;
          if (digitPrefix && !fallbackFlag)
          {
            latinDigits = true;
          }
          else if (fmtRaw.length > 1 && fmtRaw[1] == 'c')
          {
            // Keep Latin digits unless the text holds Hebrew or Arabic characters
            latinDigits = true;
            for (int idx = 0; idx < fmtRaw.length; idx++)
            {
              if (fmtRaw[idx] >= '\u0590' && fmtRaw[idx] <= '\u08ff')
              {
                latinDigits = false;
                break;
              }
            }
          }
          else
          {
            latinDigits = false;
          }
          if (!latinDigits)
          {
            return TextUtils.toArabicDigits(result).toCharArray();
          }
          // On the Latin path each Arabic-Indic digit (U+0660 to U+0669) becomes its ASCII digit
          // and other chars are copied as they are; for example, "١٢_" becomes "12_".
          fallbackFlag = false;
          // Map Arabic-Indic digits back to ASCII digits
          String tstr = "";
          for (int idx = 0; idx < fmtRaw.length; idx++)
          {
            if (fmtRaw[idx] == '٠')
            {
              tstr += '0';
            }
            else if (fmtRaw[idx] == '١')
            {
              tstr += '1';
            }
            else if (fmtRaw[idx] == '٢')
            {
              tstr += '2';
            }
            else if (fmtRaw[idx] == '٣')
            {
              tstr += '3';
            }
            else if (fmtRaw[idx] == '٤')
            {
              tstr += '4';
            }
            else if (fmtRaw[idx] == '٥')
            {
              tstr += '5';
            }
            else if (fmtRaw[idx] == '٦')
            {
              tstr += '6';
            }
            else if (fmtRaw[idx] == '٧')
            {
              tstr += '7';
            }
            else if (fmtRaw[idx] == '٨')
            {
              tstr += '8';
            }
            else if (fmtRaw[idx] == '٩')
            {
              tstr += '9';
            }
            else
            {
              tstr += fmtRaw[idx];
            }
          }
          return tstr.toCharArray();
        }
        if (CalendarLocales.useThaiDigits)
        {
          // The Thai path also clears the two Thai helper flags.
          CalendarLocales.thaiFlagK = false;
          CalendarLocales.thaiFlagJ = false;
          CalendarLocales.useThaiDigits = false;
          return TextUtils.toThaiDigits(result).toCharArray();
        }
        if (CalendarLocales.persianFlagL)
        {
          CalendarLocales.persianFlagL = false;
          return TextUtils.toPersianDigits(result).toCharArray();
        }
        return result;
      }
      catch (LocaleException locExc)
      {
        // Fall back to the built-in long date or time format of the current locale
        if (localeFormats == null)
        {
          synchronized (FormatContext.class)
          {
            if (localeFormats == null)
            {
              // The initial capacity of 14 is lower than the number of entries; HashMap grows as
              // needed. Patterns that fail to compile are stored as the shared error bytes.
              localeFormats = new HashMap<String, ByteArrayPair>(14);
              localeFormats.put(Locale.KOREAN.getLanguage(), new ByteArrayPair(
                  compileOrEmpty("yyyy\"년\"\\ m\"월\"\\ d\"일\" dddd"),
                  compileOrEmpty("[$-412]AM/PM\\ h:mm:ss")));
              localeFormats.put(Locale.GERMANY.getLanguage(), new ByteArrayPair(
                  compileOrEmpty("[$-407]dddd\\,\\ d\\.\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put(Locale.ENGLISH.getLanguage() + "AU",
                  new ByteArrayPair(compileOrEmpty("[$-C09]dddd\\,\\ d\\ mmmm\\ yyyy"),
                      compileOrEmpty("[$-409]h:mm:ss\\ AM/PM")));
              localeFormats.put(Locale.ENGLISH.getLanguage() + "GB", new ByteArrayPair(
                  compileOrEmpty("[$-809]dd\\ mmmm\\ yyyy"), compileOrEmpty("hh:mm:ss")));
              localeFormats.put(LocaleDefaults.SPANISH[0].getLanguage() + "MX",
                  new ByteArrayPair(compileOrEmpty("[$-80A]dddd\\,\\ dd\" de\" mmmm\" de \"yyyy"),
                      compileOrEmpty("[$-80A]hh:mm:ss\\ AM/PM")));
              localeFormats.put(LocaleDefaults.SPANISH[0].getLanguage(), new ByteArrayPair(
                  compileOrEmpty("[$-C0A]dddd\\,\\ dd\" de \"mmmm\" de \"yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put(Locale.FRANCE.getLanguage(), new ByteArrayPair(
                  compileOrEmpty("[$-40C]dddd\\ d\\ mmmm\\ yyyy"), compileOrEmpty("hh:mm:ss")));
              localeFormats.put(LocaleDefaults.ICELANDIC[0].getLanguage(), new ByteArrayPair(
                  compileOrEmpty("[$-40F]d\\.\\ mmmm\\ yyyy"), compileOrEmpty("hh:mm:ss")));
              localeFormats.put(Locale.ITALIAN.getLanguage(), new ByteArrayPair(
                  compileOrEmpty("[$-410]dddd\\ d\\ mmmm\\ yyyy"), compileOrEmpty("hh:mm:ss")));
              localeFormats.put(Locale.JAPAN.getLanguage(), new ByteArrayPair(
                  compileOrEmpty("yyyy\"年\"m\"月\"d\"日\""), compileOrEmpty("h:mm:ss")));
              localeFormats.put(LocaleDefaults.PORTUGUESE[0].getLanguage()
                  + LocaleDefaults.BRAZIL.getCountry(), new ByteArrayPair(
                  compileOrEmpty("[$-416]dddd\\,\\ d\" de \"mmmm\" de \"yyyy"),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put(Locale.CHINA.getLanguage() + "CN", new ByteArrayPair(
                  compileOrEmpty("yyyy\"年\"m\"月\"d\"日\""), compileOrEmpty("hh:mm:ss")));
              localeFormats.put(Locale.CHINA.getLanguage() + "TW", new ByteArrayPair(
                  compileOrEmpty("yyyy\"年\"m\"月\"d\"日\""),
                  compileOrEmpty("[$-404]AM/PM\\ hh:mm:ss")));
              localeFormats.put(Locale.ENGLISH.getLanguage(), new ByteArrayPair(
                  compileOrEmpty("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                  compileOrEmpty("h:mm:ss\\ AM/PM")));
              localeFormats.put(Locale.FRANCE.getLanguage() + "CA", new ByteArrayPair(
                  compileOrEmpty("d\\ mmmm\\ yyyy"), compileOrEmpty("hh:mm:ss")));
              localeFormats.put(Locale.ITALIAN.getLanguage() + "CH", new ByteArrayPair(
                  compileOrEmpty("dddd\\,\\ d.\\ mmmm\\ yyyy"), compileOrEmpty("hh:mm:ss")));
              localeFormats.put("pt", new ByteArrayPair(compileOrEmpty("dddd\\ d\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("nl", new ByteArrayPair(compileOrEmpty("dddd\\ d\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("nlBE", new ByteArrayPair(compileOrEmpty("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put("sv", new ByteArrayPair(compileOrEmpty("\"den \"\\ d\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("el", new ByteArrayPair(compileOrEmpty("dddd\\,\\ d\\ mmmm\\ yyyy"),
                  compileOrEmpty("h:mm:ss\\ AM/PM")));
              localeFormats.put("no", new ByteArrayPair(compileOrEmpty("d\\.\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("hu", new ByteArrayPair(compileOrEmpty("yyyy\\,mmmm\\ d\\."),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put("cs", new ByteArrayPair(compileOrEmpty("d\\. mmmm\\ yyyy"),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put("pl", new ByteArrayPair(compileOrEmpty("d\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("da", new ByteArrayPair(compileOrEmpty("d\\. mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("esUS", new ByteArrayPair(compileOrEmpty("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                  compileOrEmpty("h:mm:ss\\ AM/PM")));
              localeFormats.put("enSG", new ByteArrayPair(compileOrEmpty("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                  compileOrEmpty("h:mm:ss\\ AM/PM")));
              localeFormats.put("ru", new ByteArrayPair(compileOrEmpty("d\\ mmmm\\ yyyy\\ \"г.\""),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put("fi", new ByteArrayPair(compileOrEmpty("d\\. mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("bg", new ByteArrayPair(compileOrEmpty("dd\\ mmmm\\ yyyy \"г.\""),
                  compileOrEmpty("hh:mm:ss \"ч.\"")));
              localeFormats.put("mk", new ByteArrayPair(compileOrEmpty("dddd\\, dd\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("ro", new ByteArrayPair(compileOrEmpty("d\\ mmmm\\ yyyy"),
                  compileOrEmpty("hh:mm:ss")));
              localeFormats.put("hr", new ByteArrayPair(compileOrEmpty("d\\. mmmm\\ yyyy\\."),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put("sk", new ByteArrayPair(compileOrEmpty("d\\. mmmm\\ yyyy"),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put("tr", new ByteArrayPair(compileOrEmpty("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                  compileOrEmpty("h:mm:ss")));
              localeFormats.put("th", new ByteArrayPair(
                  compileOrEmpty("[$-101041E]d\\, mmmm dd\\, yyyy;@"), compileOrEmpty("h:mm:ss")));
              localeFormats.put("faIR", new ByteArrayPair(compileOrEmpty("[$-429]dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                  compileOrEmpty("h:mm:ss")));
            }
          }
        }
        // Lookup tries language plus country, then language alone, then English. fr_CA finds
        // "frCA"; de_AT misses "deAT" and uses "de"; an unlisted language gets the English pair.
        String lang = LocaleDefaults.getDefaultLocale().getLanguage();
        ByteArrayPair reg = localeFormats.get(lang + LocaleDefaults.getDefaultLocale().getCountry());
        if (reg == null)
        {
          reg = localeFormats.get(lang);
          if (reg == null)
          {
            reg = localeFormats.get(Locale.ENGLISH.getLanguage());
          }
        }
        // If the exception message is the "$-F800" literal, the first (date) pattern is used; for
        // "$-F400" the second (time) pattern is used. Any other message re-renders the original
        // code.
        byte fmtBytes[] = fmtCode;
        if (locExc.getMessage() == "$-F800")
        {
          fmtBytes = reg.first;
        }
        else if (locExc.getMessage() == "$-F400")
        {
          fmtBytes = reg.second;
        }
        try
        {
          // A second LocaleException gives null rather than another fallback.
          return engine.formatNumber(fmtBytes, value, negative, arraysOnly);
        }
        catch (LocaleException e)
        {
          return null;
        }
      }
    }
  }

  public final char[] formatValue(byte fmtCode[], Object val, boolean negative)
  {
    // Always uses arrays-only mode.
    return formatObject(fmtCode, val, negative, true);
  }

  private char[] formatObject(byte fmtCode[], Object rawVal, boolean negative, boolean arraysOnly)
  {
    synchronized (this)
    {
      // Any Number is widened to double, and null yields null.
      if ((rawVal instanceof Number))
      {
        return formatNumberInternal(fmtCode, ((Number) rawVal).doubleValue(), negative, true);
      }
      else if (rawVal == null)
      {
        return null;
      }
      else
      {
        // toString is computed for every non-number; a Boolean's text is then replaced by its
        // logical string before text formatting.
        String tstr = rawVal.toString();
        if (rawVal instanceof Boolean)
        {
          tstr = LogicalValues.getLogicalString((Boolean) rawVal);
        }
        return formatText(fmtCode, tstr);
      }
    }
  }

  public final char[] formatText(byte fmtCode[], String rawVal)
  {
    synchronized (this)
    {
      // Text formatting goes through the TextFormatParser under the instance lock.
      return stringFormatter.formatText(fmtCode, rawVal);
    }
  }

  public final char[] formatBoolean(byte fmtCode[], boolean b)
  {
    // Uses the localized TRUE or FALSE text, unlike formatValue, which goes through
    // getLogicalString.
    return formatText(fmtCode, b ? LogicalValues.localizedTrue() : LogicalValues.localizedFalse());
  }

  /**
   * Field initializers run first, so the buffer, parser and dateSymbols are ready before these
   * compiles. A bad default pattern becomes the error bytes instead of failing construction.
   */
  public FormatContext()
  {
    String dateFmt = dateSymbols.defaultDates[0];
    shortDates = new FormatEntry(dateFmt, compileOrEmpty(dateFmt));
    dateFmt = dateSymbols.defaultDates[1];
    longDates = new FormatEntry(dateFmt, compileOrEmpty(dateFmt));
    dateFmt = dateSymbols.defaultDates[2];
    timeFormats = new FormatEntry(dateFmt, compileOrEmpty(dateFmt));
  }

  /**
   * Static accessors give the helper classes access to private state of a given instance; the
   * setters return the value they store.
   */
  public static DateFormatSymbols getDateSymbols(FormatContext formatcontext)
  {
    return formatcontext.dateSymbols;
  }

  public static boolean isDateFlag(FormatContext formatcontext)
  {
    return formatcontext.dateFlag;
  }

  public static boolean setDateFlag(FormatContext formatcontext, boolean flag)
  {
    formatcontext.dateFlag = flag;
    return flag;
  }

  public static boolean setFallbackFlag(FormatContext formatcontext, boolean flag)
  {
    formatcontext.fallbackFlag = flag;
    return flag;
  }

  /**
   * Catches every Throwable, including ParseException and Errors, traces it and returns the shared
   * errorBytes array.
   */
  public final byte[] compileOrEmpty(String s)
  {
    synchronized (this)
    {
      try
      {
        return compile(s);
      }
      catch (Throwable ex)
      {
        TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        return errorBytes;
      }
    }
  }
}
