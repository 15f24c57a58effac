package com.tf.spreadsheet.doc.format;

/**
 * Currency tokens of the standard (en-US) number-format syntax: index 0 the backslash literal that
 * CJK locales show as their currency sign (FormatPatternWriter), index 1 the dollar sign that TEXT
 * writes for the local currency symbol.
 */
public final class FormatStrings {

    public static final String[] currencyTokens = { "\\", "$" };

    private FormatStrings() {
    }
}
