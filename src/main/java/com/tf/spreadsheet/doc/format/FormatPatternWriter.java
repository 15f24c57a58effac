/*
 * Turns compiled binary format tokens, read through parser, back into pattern text appended to
 * buffer. appendLiteral dispatches on the token code, passing locale codes to parseLocale and
 * codes 40 to 42 to appendEscaped. Once the inherited finished flag is set, it defers to
 * parseLiteral, which reads the same operand layouts but writes almost nothing.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Locale;

class FormatPatternWriter extends BaseFormatParser {
  protected StringBuffer buffer;
  protected boolean quoted;
  protected String localeTag = "";
  protected Locale locale;
  /**
   * Starts as the context's locale symbols; parseLocale replaces it when a different locale is
   * read.
   */
  protected DateFormatSymbols symbols = FormatContext.localeDateSymbols;
  protected DateFormatSymbols shortSymbols = FormatContext.usDateSymbols;
  final FormatContext context;

  /**
   * Sets the context's fallback flag before reading, so the flag stays set even if the lookup
   * throws. Symbols are rebuilt only for a locale that differs from the last one, and the first
   * call always rebuilds because locale starts null.
   */
  public void parseLocale() throws LocaleException {
    FormatContext.setFallbackFlag(context, true);
    int lcidLength = parser.readUnsignedByte();
    this.localeTag = parser.readString(lcidLength);
    Locale locale = CalendarLocales.getLocaleByLcid(this.localeTag);

    if (!locale.equals(this.locale)) {
      this.symbols = new DateFormatSymbols(locale);
      this.locale = locale;
    }
  }

  public void skipOne() {
    parser.skip(1);
  }

  public void appendEscaped(byte token) {
    char escaped;

    if (42 == token) {
      buffer.append('\uFFFF');
      buffer.append('*');
      escaped = parser.readChar();
    } else if (41 == token) {
      buffer.append('\uFFFF');
      buffer.append('_');
      escaped = parser.readChar();
    } else if (40 == token) {
      int intValue = parser.readInt();
      escaped = (char) (intValue & 0xFFFF);

      buffer.append('\uFFFF');
      buffer.append('c');
      buffer.append((char) ((intValue >> 16) & 0xFFFF));
    } else throw new FormatException();

    buffer.append(escaped);
  }

  public void appendLiteral(byte token) throws LocaleException {
    String literal;
    if (finished) {
      parseLiteral(token, true);
      return;
    }

    // In CJK locales a backslash literal is shown as the currency symbol.
    if (39 == token) {
      char c = parser.readChar();

      if (CalendarLocales.isCjkLocale() && c == '\\') {
        buffer.append(FormatContext.decimalSymbols.currencySymbol);
        return;
      } else {
        buffer.append(c);
        return;
      }
    }

    if (43 == token) {
      int currencyLength = parser.readUnsignedByte();
      literal = parser.readString(currencyLength);

      if (CalendarLocales.isCjkLocale() && currencyLength == 2 && literal.equals("\\")) {
        buffer.append(FormatContext.decimalSymbols.currencySymbol);
        return;
      } else {
        buffer.append(literal);
        return;
      }
    }

    if (44 == token) {
      parseLocale();
      return;
    }

    // A zero count means a length-prefixed string follows. Otherwise that many characters are
    // written, and the length-prefixed run of bytes after them is skipped.
    if (45 == token) {
      int flags = parser.readUnsignedByte();

      if (flags == 0) {
        int lcidLength = parser.readUnsignedByte();
        literal = parser.readString(lcidLength);
        buffer.append(literal);
        return;
      }

      for (int i = 0; i < flags; i++) {
        buffer.append(parser.readChar());
      }

      int extraLength = parser.readUnsignedByte();
      parser.skip(extraLength);
      return;
    }

    // Fill text is read only to move past it.
    if (46 == token) {
      int fillCount = parser.readUnsignedByte();
      parser.readString(fillCount);
      return;
    }

    if (47 == token) {
      skipOne();
      return;
    }

    appendEscaped(token);
  }

  /**
   * Consumes one token's operands using the same layouts as appendLiteral and appendEscaped. It
   * writes nothing except a '-' literal when b is true, and unknown codes throw FormatException.
   */
  public final void parseLiteral(byte token, boolean b) {
    if (39 == token) {
      char c = parser.readChar();
      if (b) {
        if (c == '-') {
          buffer.append(c);
        }
      }
    } else if (43 == token) {
      int length = parser.readUnsignedByte();
      parser.readString(length);
    } else if (44 == token) {
      int length = parser.readUnsignedByte();
      parser.readString(length);
    } else if (45 == token) {
      int b0 = parser.readUnsignedByte();
      if (b0 == 0) {
        int length = parser.readUnsignedByte();
        parser.readString(length);
      } else {
        for (int i = 0; i < b0; i++) {
          parser.readChar();
        }
        int extraLength = parser.readUnsignedByte();
        parser.skip(extraLength);
      }
    } else if (46 == token) {
      int length = parser.readUnsignedByte();
      parser.readString(length);
    } else if (47 == token) {
      parser.skip(1);
    } else if (42 == token) {
      parser.readChar();
    } else if (41 == token) {
      parser.readChar();
    } else if (40 == token) {
      parser.readInt();
    } else throw new FormatException();
  }

  public FormatPatternWriter(FormatContext context) {
    super(context, (byte) 0);
    this.context = context;
  }
}
