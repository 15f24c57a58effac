/*
 * Converts between longs and binary, octal or hexadecimal digit strings of at most ten digits.
 * Parsing goes through parseBits and formatting through formatBits, and both work with a fixed
 * number of bits per digit: 1, 3 or 4. Negative numbers use ten-digit two's complement form. So a
 * ten-digit string with a high leading digit parses as negative, and a negative number formats to
 * exactly ten digits. Malformed or out-of-range input raises FunctionException with code 5.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.func.FunctionException;

public final class BaseConverter {
    /**
     * Indexed by digit value; the mask in formatBits keeps each index within the digits of the
     * chosen base.
     */
    private static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static final int digitValue(char c, int radix) {
        // Maps '0'-'9', 'A'-'F' and 'a'-'f' onto 0-15, so 'c' gives 99-87=12 and 'C' gives
        // 67-55=12; other characters land negative or too high and become -1 on the next line.
        int value = c >= 97?c - 87:(c >= 65?c - 55:(c <= 57?c - 48:-1));
        return value >= 0 && value < radix?value:-1;
    }

    public static final long parseOctal(String string) throws FunctionException {
        return parseBits(string, 3);
    }

    public static final long parseBinary(String string) throws FunctionException {
        return parseBits(string, 1);
    }

    public static final long parseHex(String string) throws FunctionException {
        return parseBits(string, 4);
    }

    public static final String toOctal(long number) throws FunctionException {
        // The bounds are 2^29-1 and -2^29.
        if(number <= 536870911L && number >= -536870912L) {
            return formatBits(number, 3, -1);
        } else {
            throw new FunctionException((byte)5);
        }
    }

    public static final String toBinary(long number) throws FunctionException {
        // Ten binary digits in two's complement hold 2^9-1 down to -2^9.
        if(number <= 511L && number >= -512L) {
            return formatBits(number, 1, -1);
        } else {
            throw new FunctionException((byte)5);
        }
    }

    private static long parseBits(String string, int bitsPerDigit) throws FunctionException {
        char[] ca = string.toCharArray();
        // More than ten digits is rejected, and an empty string parses as zero.
        if(ca.length > 10) {
            throw new FunctionException((byte)5);
        } else if(ca.length == 0) {
            return 0L;
        } else {
            long number = 0L;
            int startingBit = 0;
            int i = ca.length - 1;

            int radix;
            // Walks from the last character, OR-ing each digit in at startingBit, which grows by
            // bitsPerDigit each step; hex "1F" gives 15 | 1<<4 = 31.
            for(radix = 1 << bitsPerDigit; i >= 0; startingBit += bitsPerDigit) {
                int value = digitValue(ca[i], radix);
                if(value == -1) {
                    throw new FunctionException((byte)5);
                }

                number |= (long)value << startingBit;
                --i;
            }

            // a full-width number with the top bit of its top digit set is negative
            if(digitValue(ca[0], radix) >= radix / 2 && ca.length == 10) {
                // Fills every bit above the ten digits with ones; binary "1111111111" leaves
                // startingBit at 10 and so yields -1.
                number |= -1L << startingBit;
            }

            return number;
        }
    }

    public static final String toOctal(long number, int places) throws FunctionException {
        if(number <= 536870911L && number >= -536870912L && places >= 0 && places <= 10) {
            return formatBits(number, 3, places);
        } else {
            throw new FunctionException((byte)5);
        }
    }

    public static final String toBinary(long number, int places) throws FunctionException {
        if(number <= 511L && number >= -512L && places >= 0 && places <= 10) {
            return formatBits(number, 1, places);
        } else {
            throw new FunctionException((byte)5);
        }
    }

    public static final String toHex(long number) throws FunctionException {
        // Forty bits, or ten hex digits, hold 2^39-1 down to -2^39.
        if(number <= 549755813887L && number >= -549755813888L) {
            return formatBits(number, 4, -1);
        } else {
            throw new FunctionException((byte)5);
        }
    }

    public static final String toHex(long number, int places) throws FunctionException {
        if(number <= 549755813887L && number >= -549755813888L && places >= 0 && places <= 10) {
            return formatBits(number, 4, places);
        } else {
            throw new FunctionException((byte)5);
        }
    }

    /**
     * Writes digits right to left into a ten-char buffer; places of -1 means no padding, otherwise
     * the result is exactly places characters wide.
     */
    private static final String formatBits(long number, int bitsPerDigit, int places) throws FunctionException {
        char[] buf = new char[10];
        int charPos = buf.length;

        try {
            int mask = (1 << bitsPerDigit) - 1;
            if(number >= 0L) {
                while(true) {
                    --charPos;
                    int digit = (int)(number & (long)mask);
                    buf[charPos] = DIGITS[digit];
                    // The unsigned shift lets the loop end once no set bits remain.
                    number >>>= bitsPerDigit;
                    if(number == 0L) {
                        if(places == -1) {
                            return new String(buf, charPos, buf.length - charPos);
                        }

                        // A number needing more digits than places fails, e.g. toBinary(5, 2)
                        // needs three digits.
                        if(buf.length - charPos > places) {
                            throw new FunctionException((byte)5);
                        }

                        // pad with leading zeros up to the requested width
                        for(int i = charPos - 1; i >= buf.length - places; --i) {
                            buf[i] = 48;
                        }

                        return new String(buf, buf.length - places, places);
                    }
                }
            } else {
                // A negative number always fills all ten digits and ignores places, so
                // toBinary(-1) gives "1111111111".
                do {
                    --charPos;
                    int digit = (int)(number & (long)mask);
                    buf[charPos] = DIGITS[digit];
                    number >>>= bitsPerDigit;
                } while(charPos != 0);

                return new String(buf, 0, buf.length - charPos);
            }
        } catch (Exception e) {
            // Any exception raised while formatting is reported as the same code 5 error.
            throw new FunctionException((byte)5);
        }
    }
}
