/*
 * Exercises the digits behind number formats. FormatEntry.formatNumber renders General text,
 * DecimalFormatter rounds to a fixed count of decimals, and FractionDigits splits a value into
 * whole, numerator and denominator. Each result is checked as a string or as its digit buffer.
 */
package com.tf.spreadsheet.doc.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The digits that number formats render: General text, rounding to decimals, fractions. */
public class DecimalFormatterTest {

    @Test
    public void generalFormKeepsFifteenDigitsAndSwitchesToScientificForLargeAndTinyNumbers() {
        assertEquals("1234.5", FormatEntry.formatNumber(1234.5, false));
        assertEquals("-0.25", FormatEntry.formatNumber(-0.25, false));
        // As a double, 0.1 + 0.2 is 0.30000000000000004; cut to fifteen significant digits it
        // shows as 0.3.
        assertEquals("0.3", FormatEntry.formatNumber(0.1 + 0.2, false));
        assertEquals("1.5E+20", FormatEntry.formatNumber(1.5e20, false));
        assertEquals("1.2E-07", FormatEntry.formatNumber(1.2e-7, false));
        assertEquals("0", FormatEntry.formatNumber(0, false));
    }

    @Test
    public void fixedFormRoundsHalfUpToTheDecimals() {
        // As a double, 2.675 lies just below 2.675, yet two decimals give 2.68. The buffer then
        // holds the digits 268 with a decimal exponent of 1, meaning one digit before the point.
        DecimalFormatter f = new DecimalFormatter(2.675, false, 0, 2);
        assertEquals("2.68", f.format());
        assertEquals(1, f.decimalExponent);
        assertEquals("268", new String(f.digits, 0, f.digitCount));
    }

    @Test
    public void fractionsSplitIntoWholeNumeratorAndDenominator() {
        // 2.75 in quarters is whole 2 plus 3/4, and 0.333333 in the approximate form comes out as
        // 1/3.
        FractionDigits fixed = new FractionDigits(2.75, true, false, 1, 4);
        assertEquals("2", new String(fixed.whole));
        assertEquals("3", new String(fixed.numerator));
        assertEquals("4", new String(fixed.denominator));
        FractionDigits approx = new FractionDigits(0.333333, true, true, 1, 0);
        assertEquals("1", new String(approx.numerator));
        assertEquals("3", new String(approx.denominator));
    }

    @Test
    public void aFractionThatRoundsUpToAWholeShowsTheNextWholeNumber() {
        // 2.99 is 2 plus 3.96 quarters, which rounds to 4/4. The whole part carries to 3, and the
        // numerator and denominator are left empty.
        FractionDigits quarters = new FractionDigits(2.99, true, false, 1, 4);
        assertEquals("3", new String(quarters.whole));
        assertEquals("", new String(quarters.numerator));
        assertEquals("", new String(quarters.denominator));
    }
}
