/*
 * Appends digits and characters to a StringBuffer, optionally through a NumberRule chosen by
 * dbIndex 1 to 4 that swaps in the rule's digit characters, skips zeros and inserts place
 * separators. loadNumberRules must run before any append while dbIndex is in that range, as
 * numberRules is null until then. appendNumber walks digits from a given place value downward and
 * hands each to appendCharInternal, which decides digit output, place separators and optional
 * grouping; getChars copies out the result.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.util.Hashtable;
import java.util.Locale;

public class NumberFormatter {

    private static final byte[] digitIndexTable;

    private static final Hashtable ruleCache;

    private static final DecimalFormatSymbols decimalSymbols;

    private NumberRule[] numberRules;

    public boolean suppressPatterns;

    public StringBuffer buffer;

    /**
     * Selects numberRules[dbIndex - 1] when 1..4; any other value writes characters unchanged.
     */
    public int dbIndex;

    public NumberFormatter(final int i, final int dbIdx) {
        suppressPatterns = false;
        buffer = new StringBuffer(i);
        dbIndex = dbIdx;
    }

    /**
     * With an active rule, c - '0' indexes digitChars, so c must be '0'..'9'; without one, any
     * character passes through.
     */
    public final void appendMappedChar(final char c) {
        char c2 = c;
        if (dbIndex > 0 && dbIndex <= 4) {
            final char[] digitChars = numberRules[dbIndex - 1] == null ? null : numberRules[dbIndex - 1].digitChars;
            if (digitChars != null) {
                c2 = (char)(digitChars[c - '0']);
            }
        }
        buffer.append(c2);
    }

    /**
     * Appends straight into the caller's buffer; dbIndex 0 turns digit mapping off.
     */
    public NumberFormatter(final StringBuffer strbuf, final int unused) {
        suppressPatterns = false;
        buffer = strbuf;
        dbIndex = 0;
    }

    public final void appendCharWithPosition(final char c, final int position, final boolean useGroupingSeparator) {
        appendCharInternal(c, position, useGroupingSeparator, false);
    }

    /**
     * position is the digit's place value, 0 for units.
     */
    private void appendCharInternal(final char c, final int position, final boolean useGroupingSeparator, final boolean newFlag) {
        if (dbIndex > 0 && dbIndex <= 4) {
            final NumberRule numberRule = numberRules[dbIndex - 1];
            if (numberRule != null) {
                final int digit = c - '0';
                final boolean isZeroDigit = numberRule.leadingZeroSkip && digit == 0;
                // A zero is dropped when leadingZeroSkip is on, and a units-place zero is dropped
                // when trailingZeroSkip is on.
                if (!isZeroDigit && (position != 0 || digit != 0 || !numberRule.trailingZeroSkip)) {
                    if (numberRule.digitChars == null) {
                        buffer.append(c);
                    } else if ((numberRule.digitChars[0] == '\u3007') && (numberRule.digitChars[1] != '\u58f1')) {
                        // With this digit set a 1 is written only at places divisible by 4; a 1 in
                        // the tens place yields just the tens separator.
                        if (digit != 1 || position % 4 == 0) {
                            buffer.append(numberRule.digitChars[digit]);
                        }
                    } else {
                        buffer.append(numberRule.digitChars[digit]);
                    }
                }
                // After a dropped zero, a separator is still written at places 4, 8 and 12 if
                // newFlag says a non-zero digit came earlier. E.g. 100000 through appendNumber at
                // places 5..0 gives the 1, separatorChars[0], then separatorChars[3] for the zero
                // at place 4, and nothing for the other zeros.
                if (numberRule.separatorChars != null && position > 0 && position <= NumberFormatter.digitIndexTable.length && !suppressPatterns && (!isZeroDigit || (newFlag && position % 4 == 0))) {
                    buffer.append(numberRule.separatorChars[NumberFormatter.digitIndexTable[position - 1]]);
                }
            } else {
                buffer.append(c);
            }
        } else {
            buffer.append(c);
        }
        // Grouping is separate from the rule: every third place above 0 is followed by the
        // grouping separator, so 1234 at places 3..0 gives 1, the separator, then 234.
        // appendNumber passes false here.
        if (useGroupingSeparator & useGroupingSeparator && position != 0 && position % 3 == 0) {
            buffer.append(DecimalFormatSymbols.getGroupingSeparator());
        }
    }

    public final void appendDigit(final int digit) {
        appendMappedChar((char)(digit + 48));
    }

    public final void appendDigitWithWidth(final int digit, final int width) {
        appendCharWithPosition((char)(digit + 48), width, false);
    }

    /**
     * NumDB holds four strings per rule: digit characters, separator characters, then "Y" for
     * leadingZeroSkip and "Y" for trailingZeroSkip; an empty string leaves that array null. Only
     * four rules fit, so NumDB must have a multiple of four entries, at most 16. Rule k serves
     * dbIndex k + 1.
     */
    public final void loadNumberRules(final Locale locale) {
        final LocaleElements localeElements = LocaleElementsProvider.forLocale(locale);
        // The class lock guards ruleCache; the locale lookup above runs outside it.
        synchronized (NumberFormatter.class) {
            numberRules = (NumberRule[])NumberFormatter.ruleCache.get(locale);
            if (numberRules == null) {
                String[] NumDB = localeElements.altElements.get("NumDB");
                if (NumDB == null) {
                    NumDB = (String[]) LocaleElementsProvider.getLocaleMap().get("NumDB");
                }
                final int maxdigit = 4;
                final NumberRule[] rules = new NumberRule[maxdigit];
                int index = 0;
                for (int i = 0; i < NumDB.length; i += 4) {
                    final NumberRule rule = new NumberRule((byte) 0);
                    rule.digitChars = parseRuleChars(NumDB[i]);
                    rule.separatorChars = parseRuleChars(NumDB[i + 1]);
                    rule.leadingZeroSkip = NumDB[i + 2].equals("Y");
                    rule.trailingZeroSkip = NumDB[i + 3].equals("Y");
                    rules[index++] = rule;
                }
                numberRules = rules;
            }
        }
    }

    public final void appendChars(final char[] charSequence, final int offset, final int count) {
        for (int i = 0; i < count; ++i) {
            appendMappedChar(charSequence[offset + i]);
        }
    }

    /**
     * outputWidth is the place value of the first digit and drops by one per digit.
     */
    public final void appendNumber(final char[] digits, final int offset, final int digitCount, final int padCount, int outputWidth, final boolean forceGrouping) {
        final boolean lateGrouping = suppressPatterns;
        // Exponent style needs suppressPatterns off and padCount above 15; its digits above place
        // 11 bypass zero skipping and place separators, with separatorChars[5] after place 12.
        final boolean expStyle = (!lateGrouping) && padCount > 15;
        boolean prevNonZero = false;
        NumberRule digits_props = null;
        if (dbIndex > 0) {
            if (dbIndex <= 4) {
                digits_props = numberRules[dbIndex - 1];
            }
        }
        for (int i = 0; i < digitCount; ++i) {
            if (expStyle && outputWidth > 11 && digits_props != null) {
                final char c = digits[i];
                final char mc = digits_props.digitChars == null ? c : digits_props.digitChars[c - 48];
                buffer.append(mc);
                if (outputWidth == 12) {
                    buffer.append(digits_props.separatorChars[5]);
                }
            } else {
                appendCharInternal(digits[i], outputWidth, false, prevNonZero);
            }
            if (digits[i] != '0') {
                prevNonZero = true;
            }
            // prevNonZero marks a non-zero digit seen within the current group of four places and
            // resets after places 8, 4 and 0.
            if (outputWidth % 4 == 0) {
                prevNonZero = false;
            }
            --outputWidth;
        }
        if (digits_props == null) {
            return;
        }
        // outputWidth now names the place just below the last digit; inside a group, that group's
        // separator closes the number. E.g. 12 at places 7..6 leaves 5, so separatorChars[3] is
        // appended.
        if (outputWidth == 4 || outputWidth == 5 || outputWidth == 6) {
            buffer.append(digits_props.separatorChars[3]);
        } else if (outputWidth == 8 || outputWidth == 9 || outputWidth == 10) {
            buffer.append(digits_props.separatorChars[4]);
        } else if (!expStyle && (outputWidth == 12 || outputWidth == 13 || outputWidth == 14)) {
            buffer.append(digits_props.separatorChars[5]);
        }
    }

    /**
     * Returns a new array, so later appends don't change it.
     */
    public final char[] getChars() {
        final char[] tempBuf = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), tempBuf, 0);
        return tempBuf;
    }

    private static char[] parseRuleChars(final String ruleString) {
        if (ruleString.equals("")) {
            return null;
        }
        return ruleString.toCharArray();
    }

    /**
     * Skips digit mapping, zero skipping and separators.
     */
    public final void appendRaw(final char c) {
        buffer.append(c);
    }

    static {
        // Maps place p (1..15) through entry p - 1 to a separator index: places 4, 8 and 12 pick
        // 3, 4 and 5, and the places between cycle 0, 1, 2.
        digitIndexTable = new byte[] { 0, 1, 2, 3, 0, 1, 2, 4, 0, 1, 2, 5, 0, 1, 2 };
        ruleCache = new Hashtable(3);
        decimalSymbols = new DecimalFormatSymbols();
    }

}
