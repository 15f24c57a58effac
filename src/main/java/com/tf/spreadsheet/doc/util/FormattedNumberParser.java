/*
 * Parses a typed number such as "$100.00", "(12)", "1.5E+3" or "105%" into a double and, when a
 * format list is given, picks a number-format index for it. parse walks the characters once. It
 * copies digits, sign, point and exponent into a buffer, while flags and indices record the
 * currency symbol, thousands groups, parentheses and percent position. The buffer then goes to
 * Double.valueOf, and the flags choose the format. Any pattern the scan refuses, and any other
 * runtime exception during the parse, surfaces as NumberFormatException. Results stay in the
 * public value and format fields, so an instance holds only the last parse.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.InternalFormatStrings;
import com.tf.spreadsheet.doc.format.LocaleFormatList;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.format.CharUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatted 의 숫자 부분 문자열을 분석하여 값과 숫자 포맷을 찾아내는 class.<br>
 * <pre>
 * 예) 다음과 같은 텍스트에 대해
 *     $100.00 -> format = 포맷 1, value = 100
 *     105%    -> format = 포맷 2, value = 1.05
 * </pre>
 */
public final class FormattedNumberParser {
    /**
     * Shared by every instance and by the static helpers, so separators and currency settings are
     * the same for all parses.
     */
    private static final LocaleSeparators symbols = new LocaleSeparators();

    /**
     * Result of the last parse, with percent input already divided by 100.
     */
    public double value = 0;
    /**
     * Only written when parse gets a format list, so parseGeneral leaves the previous format
     * number in place.
     */
    public short format = 0;
    /**
     * Set after a format is chosen: true only when the text used parentheses, a currency symbol or
     * thousands groups.
     */
    private boolean hasFormat = true;

    private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(LocaleDefaults.getDefaultLocale());
    
    /**
     * Returns the first index from 0 through start that holds a digit, or -1; parse uses it to
     * look back for the leading digit before a thousands separator.
     */
    private static final int indexOfDigit(char chars[], int start)
    {
        int i = 0; for (; i <= start; i++) if (Character.isDigit(chars[i])) break;
        return ((i > start) ? (-1) : i);
    }
    
    /**
     * 로케일 데이터를 반환한다.
     */
    public static LocaleSeparators getSymbols() {
        return symbols;
    }

    /**
     * 숫자 텍스트를 분석하여 value 를 구하고, formatList 가 있으면 가장 적절한 포맷의 번호를 format 에 남긴다.
     */
    public final void parse(final LocaleFormatList formatList, final char[] chars) {
        try {
            boolean decimal          = false;
            boolean hasIntegerNumber = false;
            boolean hasSign          = false;
            boolean hasThousands     = false;
            int     intNumberCount   = 0;

            // Each char written to buf consumes at least one input char, so buf never needs to be
            // longer than the input.
            char[] buf      = new char[chars.length];
            int    newLength = 0;

            // Position of the point as if every digit had been kept: with 17 integer digits, buf
            // holds 15, and the index becomes 15 + 2 = 17.
            int  decimalSeparatorIndex = -1;
            int  decimalCount          = 0;
            boolean exponentAfterDigit    = false;
            int  oi                    = 0;
            int  exponentIndex         = -1;
            int  hasSymbol             = -1;
            int  percentIndex          = -1;
            // 0 means no parenthesis, 1 means after '(', and 2 means after the closing ')'.
            int[] parencase            = { 0 };

            find: while (oi < chars.length) {
                char ch = chars[oi];
                ch = CharUtil.toHalfWidth(ch);

                if (CharUtils.isDigit(ch)) {
                    // A digit after the closing parenthesis is refused.
                    if (parencase[0] == 2) throw new NumberFormatException();

                    // Inside the exponent, leading zeros are not counted and more than three
                    // counted digits throw, so E0005 passes but E1000 does not.
                    if (exponentIndex >= 0) {
                        if (exponentAfterDigit || ch != '0') {
                            exponentAfterDigit = true;
                            decimalCount++;
                        }
                        if (decimalCount > 3) {
                            throw new NumberFormatException();
                        }
                        buf[newLength++] = ch;
                        oi++;
                        continue find;
                    }

                    // Every digit from the first nonzero one on is counted, fractional digits
                    // included, so "007" counts 1.
                    if (hasIntegerNumber || ch != '0') {
                        hasIntegerNumber = true;
                        intNumberCount++;
                    }
                    // 유효 숫자는 15자리까지만 담고, 나머지 자리는 뒤에서 0 으로 채운다.
                    if (intNumberCount <= 15) {
                        buf[newLength++] = ch;
                    }
                    oi++;
                } else if (ch == symbols.decimalSeparator) {
                    if (decimal == true) {
                        throw new NumberFormatException();
                    }
                    // Once 15 digits are held, the point is not buffered either, because every
                    // further digit is dropped and later restored as zeros.
                    if (intNumberCount < 15) {
                        buf[newLength++] = '.';
                    }
                    decimalSeparatorIndex = newLength + Math.max(0, intNumberCount - 15);
                    oi++;
                    decimal          = true;
                } else if (ch == symbols.thousandsSeparator) {
                    // A group separator needs a nonzero leading digit before it and exactly three
                    // digits after it; running past the end raises an index exception that the
                    // outer catch turns into NumberFormatException.
                    if (hasIntegerNumber == false) {
                        throw new NumberFormatException();
                    }
                    oi++;
                    int firstDigit = (newLength != 0) ? indexOfDigit(chars, oi - 2) : -1;
                    if (firstDigit == -1 || chars[firstDigit] == '0') {
                        throw new NumberFormatException();
                    }
                    // 천 단위 구분자 뒤에는 숫자 3개가 와야 한다.
                    for (int i = 0; i < 3; i++) {
                        char digit = CharUtil.toHalfWidth(chars[oi]);
                        if (!CharUtils.isDigit(digit)) {
                            throw new NumberFormatException();
                        }
                        buf[newLength++] = digit;
                        oi++;
                    }
                    hasThousands = true;
                } else if (ch == '$') {
                    // checkPosition allows a '$' or '\\' only once and only before any digit,
                    // optionally after a single sign.
                    checkPosition(hasSign, hasSymbol, newLength);
                    hasSymbol = oi;
                    oi++;
                } else if (ch == '\\') {
                    checkPosition(hasSign, hasSymbol, newLength);
                    hasSymbol = oi;
                    oi++;
                } else if (matchesCurrencyText(chars, oi) && symbols.currencySymbolAfter) {
                    checkPosition(hasSign, hasSymbol, newLength);
                    int sjl = symbols.currencySymbol.length();
                    if (sjl > 1) {
                        if (CharUtil.toHalfWidth(chars[oi + sjl++]) != ' ') {
                            throw new NumberFormatException();
                        }
                    }
                    hasSymbol = oi;
                    oi += sjl;
                } else if (ch == 'e' || ch == 'E') {
                    // An exponent needs a nonzero digit before it and may appear once; a sign
                    // right after the 'e' is copied with it.
                    if (intNumberCount <= 0 || exponentIndex >= 0) {
                        throw new NumberFormatException();
                    }
                    buf[newLength] = chars[oi];
                    exponentIndex = newLength;
                    if (++oi != chars.length) {
                        char c = chars[oi];
                        if (c == '-' || c == '+') {
                            buf[++newLength] = c;
                            oi++;
                        }
                    }
                    newLength++;
                } else if (ch == '-' || ch == '+') {
                    // A sign is valid only as the first buffered char and only once.
                    if (hasSign || newLength != 0) {
                        throw new NumberFormatException();
                    }
                    buf[newLength++] = ch;
                    oi++;
                    hasSign = true;
                } else if (ch == '(') {
                    // '(' must come before anything is buffered and before any sign.
                    if (newLength > 0 || hasSign || parencase[0] != 0) {
                        throw new NumberFormatException();
                    } else {
                        parencase[0]++;
                        oi++;
                    }
                } else if (ch == ')') {
                    // ')' either ends the text, allowing trailing spaces, which completes the
                    // negative form, or must be followed after spaces by '%'.
                    int nextIndex = CharUtils.skipSpaces(chars, ++oi);
                    // 단음 포맷이 끝나야 ')' 괄호가 올수 있다.
                    if (parencase[0] == 1 && nextIndex == -1) {
                        parencase[0]++;
                        oi = chars.length;
                        continue find;
                    }
                    if (chars[nextIndex] != '%') {
                        throw new NumberFormatException();
                    }
                    parencase[0]++;
                } else if (ch == '%') {
                    // Only one '%' is allowed; its buffer position is checked after the scan.
                    if (percentIndex != -1) {
                        throw new NumberFormatException();
                    } else {
                        oi++;
                        percentIndex = newLength;
                    }
                } else if (ch == ' ') {
                    // Leading spaces are skipped. After the number, with currencySymbolAfter set,
                    // only spaces may follow. Otherwise exactly one space and then the currency
                    // string are accepted and consumed.
                    if (newLength == 0) {
                        oi++; oi = CharUtils.skipSpaces(chars, oi); continue find;
                    } else {
                        if (symbols.currencySymbolAfter) {
                            oi++;
                            int ci = CharUtils.skipSpaces(chars, oi);
                            if (ci != -1) {
                                throw new NumberFormatException();
                            }
                        } else {
                            int px = ++oi;
                            int ci = CharUtils.skipSpaces(chars, px);
                            if (ci != -1) {
                                if (px != ci || !matchesCurrencyText(chars, ci)) {
                                    throw new NumberFormatException();
                                }
                                oi     = ci + symbols.currencySymbol.length();
                                hasSymbol = px;
                                continue find;
                            }
                        }
                        oi = chars.length;
                    }
                } else {
                    // 위의 경우가 아닌 숫자로 포매팅할 수 없는 문자열 당연히 Exception 발생시킨다.
                    throw new NumberFormatException();
                }
            }

            // A buffer ending in a lowercase 'e' has no exponent digits and is refused.
            if (newLength > 1 && buf[newLength - 1] == 'e') {
                throw new NumberFormatException();
            }

            if (exponentIndex < 0) { // integer formatting
                // With no digit dropped, the buffer parses directly. Otherwise the dropped digits
                // come back as zeros: 17 digits keep 15, and two zeros restore the magnitude.
                if (newLength >= intNumberCount) {
                    value = Double.valueOf(new String(buf, 0, newLength)).doubleValue();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(buf, 0, newLength);

                    int zeroCount = intNumberCount - newLength;
                    if (decimal) {
                        // decimalSeparatorIndex is the point's position in buf, counting dropped digits. Below 15 the point was
                        // buffered and newLength counts it, so one more zero makes up for it.
                        if (decimalSeparatorIndex < 15) {
                            zeroCount++;
                        } else {
                            // At 15 or more, the point was never buffered, so zeros pad the
                            // integer part up to the point and the fractional digits are dropped.
                            for (int i=0; i<(decimalSeparatorIndex - newLength); i++) {
                                sb.append('0');
                            }
                            zeroCount = 0;
                        }

                        // More than 308 padding zeros would pass the double range, so the input is
                        // refused.
                        if (zeroCount > 308) {
                            throw new NumberFormatException();
                        }
                    }
                    if (zeroCount > 0) {
                        for (int i=0; i<zeroCount; i++) {
                            sb.append('0');
                        }
                    }
                    value = Double.valueOf(sb.toString()).doubleValue();
                }
            } else {
                // The sign and digits after the 'e' are parsed alone; an exponent that cannot be
                // parsed stays 0, and a magnitude over 308 is refused before the whole buffer is
                // parsed.
                char[] bufQ = new char[newLength - (exponentIndex + 1)];
                System.arraycopy(buf, exponentIndex + 1, bufQ, 0, newLength - (exponentIndex + 1));
                double dd = 0;
                try {
                    dd = Double.parseDouble(new String(bufQ));
                } catch (Exception ignore) {
                }
                if (dd > 308 || dd < -308) {
                    throw new NumberFormatException();
                }
                value = Double.valueOf(new String(buf, 0, newLength)).doubleValue();
            }

            // Overflow to infinity or NaN is refused.
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                throw new NumberFormatException();
            }

            // An unclosed '(' is refused, and a closed pair negates the value.
            if (parencase[0] == 1) {
                throw new NumberFormatException();
            }
            if (parencase[0] == 2) {
                value = -value;
            }

            // '%' is accepted only at the buffer start, right after a leading sign, or at the end:
            // "%5", "-%5" and "5%" pass, but "5%5" throws.
            boolean percent = (percentIndex == 0)
                            || (percentIndex == 1 && (buf[0] == '-' || buf[0] == '+'))
                            || (percentIndex == newLength);
            if (percent == false && percentIndex != -1) {
                throw new NumberFormatException();
            }

            if (formatList != null) {
                // Exponent input decides first, then percent, which cannot carry a currency
                // symbol. Plain numbers follow, split by thousands and point, and currency comes
                // last, chosen by the char at hasSymbol.
                if (exponentIndex >= 0) {
                    format = 11;
                } else if (percent) {
                    if (hasSymbol != -1) {
                        throw new NumberFormatException();
                    }
                    format = decimal ? (short)10 : (short)9;
                } else if (hasSymbol == -1) {
                    format = hasThousands ? (decimal ? (short)4 : (short)3) : (short)0;
                } else {
                    if (chars[hasSymbol] == '$') { // for $
                        format = decimal ? formatList.findOrAddEntry("\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)") : formatList.findOrAddEntry("\\$#,##0_);[Red]\\(\\$#,##0\\)");
                    } else if(matchesCurrencyText(chars,hasSymbol)){
                        InternalFormatStrings ifs= new InternalFormatStrings();
                        format = decimal ? formatList.findOrAddEntry(ifs.formatStrings[8]) : formatList.findOrAddEntry(ifs.formatStrings[6]);
                    } else if (chars[hasSymbol]=='\\'){// for \
                        format = decimal ? formatList.findOrAddEntry("\\\\#,##0.00_);[Red]\\(\\\\#,##0.00\\)") : formatList.findOrAddEntry("\\\\#,##0_);[Red]\\(\\\\#,##0\\)");
                    }else{
                        throw new NumberFormatException();
                    }
                }

                this.hasFormat = parencase[0] == 2 || hasSymbol != -1 || hasThousands;
            }

            // Scaling comes after sign and format are settled, so "-50%" gives -0.5.
            if (percent) {
                value /= 100;
            }
        } catch (NumberFormatException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new NumberFormatException();
        }
    }

    /**
     * Callers pass the sign flag first. With a sign, exactly one buffered char may come before the
     * symbol; without one, none may. A second symbol is always refused.
     */
    private static final void checkPosition(boolean hasIntNumber, int hasSymbol, int pos) {
        if (hasSymbol != -1 || (hasIntNumber ? (pos - 1) : pos) != 0) {
            throw new NumberFormatException();
        }
    }

    /**
     * Parses only the value; format is left as it was.
     */
    public final void parseGeneral(final char[] chars) {
        parse(null, chars);
    }

    /**
     * Compares the locale currency string char by char from idx. For Korean, Japanese and
     * traditional Chinese locales, a backslash in the text is read as that locale's currency char,
     * so it can match.
     */
    private static final boolean matchesCurrencyText(char[] chars, int idx) {
        String compare = symbols.currencySymbol;
        char c = ' ';
        for (int ix = 0, total = compare.length(); ix < total; ix++) {
            c = chars[idx];

            if(c == '\\'){
                Locale l = LocaleDefaults.getLocale();

                if (l.equals(Locale.KOREA)) {
                    c = (char)0x20a9;
                } else if (l.equals(Locale.JAPAN)) {
                    c = (char)0x00a5;
                } else if (l.equals(Locale.TRADITIONAL_CHINESE)) {
                    c = (char)0xffe5;
                }
            }

            if (idx >= chars.length) {
                return false;
            }

            if (c != compare.charAt(ix)) {
                return false;
            }
            idx++;
        }

        return true;
    }

}
