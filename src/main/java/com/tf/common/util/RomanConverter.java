package com.tf.common.util;

/**
 * Writes whole numbers from 0 to 3999 as roman numerals in the five forms of the ROMAN
 * spreadsheet function: form 0 is the classic notation (499 = CDXCIX), each higher form allows a
 * wider subtraction (form 4, the most concise: 499 = ID).
 */
public final class RomanConverter {

    private static final char[] LETTERS = { 'M', 'D', 'C', 'L', 'X', 'V', 'I' };
    private static final int[] VALUES = { 1000, 500, 100, 50, 10, 5, 1 };

    private RomanConverter() {
    }

    /**
     * @throws IllegalArgumentException for a number below 0 or above 3999
     */
    public static String toRoman(int number, int form) {
        if (number < 0 || number > 3999) {
            throw new IllegalArgumentException("out of range: " + number);
        }
        int steps = Math.max(0, Math.min(form, 4));
        StringBuilder roman = new StringBuilder();
        int rest = number;
        int last = VALUES.length - 1;
        // Powers of ten at even indices: M, C, X, I.
        for (int index = 0; index <= last; index += 2) {
            int digit = rest / VALUES[index];
            if (digit % 5 == 4) {
                // 4 or 9 of this power: subtract from the next larger letter (V/X, L/C, D/M).
                int larger = (digit == 4) ? index - 1 : index - 2;
                int smaller = index;
                // Higher forms subtract a smaller letter as long as the rest still covers it.
                for (int s = 0; s < steps && smaller < last; s++) {
                    if (VALUES[larger] - VALUES[smaller + 1] <= rest) {
                        smaller++;
                    } else {
                        break;
                    }
                }
                roman.append(LETTERS[smaller]).append(LETTERS[larger]);
                rest = rest + VALUES[smaller] - VALUES[larger];
            } else {
                if (digit > 4) {
                    roman.append(LETTERS[index - 1]);
                }
                for (int i = 0; i < digit % 5; i++) {
                    roman.append(LETTERS[index]);
                }
                rest %= VALUES[index];
            }
        }
        return roman.toString();
    }
}
