/*
 * Holds one rule parsed by NumberFormatter.loadNumberRules: digit characters, separator characters
 * and two zero-skipping switches.
 */
package com.tf.spreadsheet.doc.format;

final class NumberRule {
    public char[] digitChars;
    public char[] separatorChars;

    public boolean leadingZeroSkip;
    public boolean trailingZeroSkip;

    private NumberRule() {
    }

    public NumberRule(final byte unused) {
        this();
    }
}
