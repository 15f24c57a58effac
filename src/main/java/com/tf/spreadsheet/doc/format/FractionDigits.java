/*
 * Turns a number into the digit arrays for the whole part, numerator and denominator of a
 * fraction. It uses either a fixed denominator or a search for the closest fraction whose
 * denominator has at most a given number of digits. The sign is dropped, and the constructor does
 * all the work. Afterwards none of the three arrays is null; an unused part is an empty array.
 */
package com.tf.spreadsheet.doc.format;

final class FractionDigits {
    /**
     * Splits a number into the digits of the whole part, the numerator and the denominator of a
     * fraction.
     *
     * @param mixedFormat
     *            Use a whole part and a proper fraction if true; an improper fraction if false
     * @param approx
     *            Approximate the fraction with a denominator of at most {@code digs} digits if
     *            true; use the fixed denominator if false
     * @param digs
     *            Maximum number of denominator digits when approximating
     * @param fixden
     *            The fixed denominator when not approximating
     */
    public FractionDigits(
            double number, final boolean mixedFormat, final boolean approx, int digs, final int fixden) {
        number = Math.abs(number);
        if (number == 0) {
            if (mixedFormat) {
                whole = new char[] { '0' };
            } else {
                numerator = new char[] { '0' };
                denominator = new char[] { '1' };
            }
        } else if (number >= 1E14) {
            DecimalFormatter df = new DecimalFormatter(number, false);
            whole = df.toChars();
        } else if (approx == true) {
            approximateFraction(number, digs, mixedFormat);
        } else {
            long w = (long) number;
			// Example: 2.3 with fixed denominator 4 gives w = 2 and n = round(1.2) = 1, so 2 1/4
			// in mixed form or 9/4 as an improper fraction.
			long n = Math.round((number - w) * fixden);
			// 정수로 떨어지는지 체크 
			if(  (number - w == 0) == false) {
				buildFraction(number, mixedFormat, w, n, fixden);
			} 
			else {
				long numer = w * fixden + n;
	            if (numer % fixden == 0) {
	                whole = Long.toString(numer / fixden).toCharArray();
	            } else {
	                numerator = Long.toString(numer).toCharArray();
    	            denominator = Long.toString(fixden).toCharArray();
	            }
			}
        }

        if (whole == null)
            whole = EMPTY; 
        if (numerator == null)
            numerator = EMPTY;
        if (denominator == null)
            denominator = EMPTY;
    }

    private void approximateFraction(double number, final int maxDigs, final boolean useMixed) {
        long w = (long) number;
        double fraction = number - w;
        int maxDenom;
        switch (maxDigs) {
        case 6:
            maxDenom = 999999;
            break;
        case 5:
            maxDenom = 99999;
            break;
        case 4:
            maxDenom = 9999;
            break;
        case 3:
            maxDenom = 999;
            break;
        case 2:
            maxDenom = 99;
            break;
        case 1:
            maxDenom = 9;
            break;
        default:
            // Any other digit count allows denominators up to 9999999.
            maxDenom = 9999999;
        }
        long num1 = 0;
        long den1 = 1;
        double d2 = 0.0;
        double de = fraction - (long) fraction;
        double err1 = Math.abs(fraction - num1 / den1);
        // Tries every denominator in turn. d2 grows by the fraction each step, so round(d2) is the
        // nearest numerator. Only a strictly smaller error replaces the best pair, so the smaller
        // denominator wins ties. Example, 0.75 with one digit: 1/1 (error 0.25), then 2/3 (error
        // 0.083), then 3/4 exactly, which stops the loop.
        for (int den2 = 1; den2 <= maxDenom; ++den2) {
            d2 += de;
            long num2 = Math.round(d2);
            double err2 = Math.abs(fraction - num2 / (double) den2);
            if (err2 < err1) {
                num1 = num2;
                den1 = den2;
                // exact match found
                if (err2 < 1e-14 && err2 > -1e-14)
                    break;
                err1 = err2;
            }
        }
        buildFraction(number, useMixed, w, num1, den1);
    }

    private void buildFraction(
            double number, final boolean mixedFormat, final long w, final long num, final long den) {
        if (mixedFormat) {
            if (w == 0) {
                // A zero numerator or a denominator of 1 shows the numerator alone as the whole
                // part, so a fraction that rounds to 0/1 prints as 0.
                if (num == 0 || den == 1) {
                    whole = Long.toString(num).toCharArray();
                } else if (num == den) {
                    whole = new char[] { '1' };
                } else {
                    numerator = Long.toString(num).toCharArray();
                    denominator = Long.toString(den).toCharArray();
                }
            } else {
                // When the fraction rounds to zero or to a full unit, only the rounded whole
                // number is shown: 2.9 with denominator 4 gives n = 4 and whole = 3.
                if (num == 0 || den == 1 || num == den) {
                    whole = Long.toString(Math.round(number)).toCharArray();
                } else {
                    whole = Long.toString(w).toCharArray();
                    numerator = Long.toString(num).toCharArray();
                    denominator = Long.toString(den).toCharArray();
                }
            }
        } else {
            // Improper form: 2 and 1/4 becomes 9/4.
            numerator = Long.toString(w * den + num).toCharArray();
            denominator = Long.toString(den).toCharArray();
        }
    }

    char[] whole;

    char[] numerator;

    char[] denominator;

    private static final char[] EMPTY = new char[0];
}
