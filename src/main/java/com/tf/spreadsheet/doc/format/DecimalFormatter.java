package com.tf.spreadsheet.doc.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The decimal digits of a number, rounded to a number of significant digits or of decimals:
 * digits holds digitCount significant digits (no leading zeros), and the value is
 * 0.d1d2d3... x 10^decimalExponent (123.45 gives "12345" and 3). Zero gives "0" and 1.
 */
public final class DecimalFormatter {
    public char[] digits;

    public int digitCount;

    public int decimalExponent;

    public boolean negative;

    /** The number rounded to precision significant digits. */
    public DecimalFormatter(double value, int precision) {
        negative = value < 0;
        BigDecimal d = new BigDecimal(Math.abs(value));
        if (precision > 0 && d.signum() != 0) {
            d = d.round(new MathContext(precision, RoundingMode.HALF_UP));
        }
        setDigits(d);
    }

    /** The number in General form: up to 15 significant digits. */
    public DecimalFormatter(double value, boolean multicolor) {
        this(value, 15);
    }

    /** The number rounded to integerDigits + fractionDigits significant digits (scientific form). */
    public DecimalFormatter(double value, int integerDigits, int fractionDigits) {
        this(value, Math.max(1, integerDigits + fractionDigits));
    }

    /**
     * The number rounded to fractionDigits decimals (fixed form). As in the sheet, the double is
     * first taken to 15 significant digits, so 2.675 rounds to 2.68. A percent format shows it
     * times 100, and each trailing thousands separator of the format (thousandsScale) divides it
     * by 1000.
     */
    public DecimalFormatter(double value, boolean percent, int thousandsScale, int fractionDigits) {
        negative = value < 0;
        BigDecimal d = new BigDecimal(Math.abs(value));
        if (d.signum() != 0) {
            d = d.round(new MathContext(15, RoundingMode.HALF_UP));
        }
        if (percent) {
            d = d.movePointRight(2);
        }
        if (thousandsScale > 0) {
            d = d.movePointLeft(3 * thousandsScale);
        }
        d = d.setScale(Math.max(0, fractionDigits), RoundingMode.HALF_UP);
        setDigits(d);
    }

    private void setDigits(BigDecimal d) {
        if (d.signum() == 0) {
            digits = new char[] {'0'};
            digitCount = 1;
            decimalExponent = 1;
            return;
        }
        d = d.stripTrailingZeros();
        String s = d.unscaledValue().toString();
        digits = s.toCharArray();
        digitCount = digits.length;
        decimalExponent = digitCount - d.scale();
    }

    /** The number as text: plain digits between 1E-5 and 1E15, else in scientific form (1.5E+20). */
    public String format() {
        StringBuilder sb = new StringBuilder(digitCount + 8);
        if (negative && !(digitCount == 1 && digits[0] == '0')) {
            sb.append('-');
        }
        if (decimalExponent > 15 || decimalExponent < -4) {
            sb.append(digits[0]);
            if (digitCount > 1) {
                sb.append('.').append(digits, 1, digitCount - 1);
            }
            int exp = decimalExponent - 1;
            sb.append(exp < 0 ? "E-" : "E+");
            if (Math.abs(exp) < 10) {
                sb.append('0');
            }
            sb.append(Math.abs(exp));
        } else if (decimalExponent <= 0) {
            sb.append("0.");
            for (int i = decimalExponent; i < 0; i++) {
                sb.append('0');
            }
            sb.append(digits, 0, digitCount);
        } else if (decimalExponent >= digitCount) {
            sb.append(digits, 0, digitCount);
            for (int i = digitCount; i < decimalExponent; i++) {
                sb.append('0');
            }
        } else {
            sb.append(digits, 0, decimalExponent).append('.').append(digits, decimalExponent, digitCount - decimalExponent);
        }
        return sb.toString();
    }

    public char[] toChars() {
        return format().toCharArray();
    }

    /** Appends the text without its sign, which the renderer writes itself (writeMinusSign). */
    public void appendTo(StringBuffer buffer) {
        String s = format();
        buffer.append(s.substring(s.startsWith("-") ? 1 : 0));
    }

    /** Appends the text without its sign through the formatter's digit mapping. */
    public void appendTo(NumberFormatter formatter) {
        String s = format();
        for (int i = s.startsWith("-") ? 1 : 0; i < s.length(); i++) {
            formatter.appendMappedChar(s.charAt(i));
        }
    }
}
