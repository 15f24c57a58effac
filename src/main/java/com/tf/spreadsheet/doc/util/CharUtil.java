/*
 * Scans and compares char arrays after folding full-width ASCII forms to half-width through
 * toHalfWidth, so the digit, letter and punctuation tests here accept either width. The scan
 * methods take a start index and return where the scan stopped, with -1 or the array length as the
 * not-found value. Callers can feed one scan's result into the next to walk a buffer.
 */
package com.tf.spreadsheet.doc.util;

public final class CharUtil 
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private static final int[] NIBBLE_SHIFTS = {60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0};
    /**
     * Shifts U+FF01..U+FF5E down by 0xFEE0, so full-width '１' (U+FF11) becomes '1' (U+0031). Every
     * other char is returned unchanged.
     */
    public static final char toHalfWidth(final char c)
    {
        int pos = 0xfee0;
        if(c >= '\uff01' && c <= '\uff5e')
        {
        	int tmp = c;
        	tmp = tmp - pos;
        	return (char) tmp;
        }
        return c;
    }

    public static final int skipDigitsBackward(final char[] chars, int i)
    {
        // Walks left from i inclusive and returns the first non-digit index, or -1 when every char
        // down to index 0 is a digit; e.g. "A12" from 2 gives 0.
        for(; i >= 0; i--)
        {
            char c = toHalfWidth(chars[i]);
            if(c < '0' || c > '9')
                return i;
        }

        return -1;
    }

    public static final int skipDigitsForward(final char[] chars, int i)
    {
        // Walks right from i and returns the first non-digit index, or chars.length; e.g. "12A"
        // from 0 gives 2.
        for(; i < chars.length; i++)
        {
            char c = toHalfWidth(chars[i]);
            if(c < '0' || c > '9')
                return i;
        }

        return chars.length;
    }

    public static final int findStar(final char[] chars, int i, final char c)
    {
        // Returns the first index at or after i whose char is not '*', so it skips a run of stars;
        // if only stars remain it returns chars.length.
        for(int size = chars.length; i < size; i++)
            if(!matchesChar(chars[i], '*'))
                return i;

        return chars.length;
    }

    public static final int findColon(final char[] chars, int i, final char c)
    {
        // Returns the index of the first ':' or full-width '：' at or after i, or -1 if there is
        // none.
        for(int size = chars.length; i < size; i++)
            if(matchesChar(chars[i], ':'))
                return i;

        return -1;
    }

    public static final boolean isDigit(final char c)
    {
        char halfWidth = toHalfWidth(c);
        return halfWidth >= '0' && halfWidth <= '9';
    }

    public static final int parseDigits(final char[] chars, final int s, final int n)
    {
       	// Copies the n chars from s, folded to half-width, then parses them; Integer.parseInt
       	// throws NumberFormatException for n of 0, a non-digit or a value beyond int range, e.g.
       	// "１２" gives 12.
       	char[] cs = new char[n];
        for(int i = 0; i < n; i++)
            cs[i] = toHalfWidth(chars[i + s]);

        return Integer.parseInt(new String(cs));
    }

    public static final boolean equalsIgnoreCase(final char c1, final char c2)
    {
    	char Hsize_t = toHalfWidth(c1);
		// Only c1 is folded to half-width and upper case, while c2 is compared as given, so a
		// letter matches only an upper-case ASCII c2; e.g. 'ａ' (U+FF41) becomes 'a', then 'A'.
		char c = ((Hsize_t <= 'z' && Hsize_t >= 'a') ? (char) (Hsize_t - 32) : (char) Hsize_t);
        return c == c2;
    }

    public static final boolean matchesChar(final char chary, char c)
    {
        return toHalfWidth(chary) == c;
    }

    public static final boolean regionMatchesIgnoreCase(final char[] chars, final int s, final String c)
    {
        // A start past the end fails at once, and an empty c with a valid start returns true.
        if(s >= chars.length)
            return false;

        int len = c.length();
        for(int i = 0; i < len; i++)
        {
            char c1;
            char c2;
            // Running off the end of chars is caught here and reported as no match instead of an
            // exception.
            try {
                c1 = Character.toUpperCase(toHalfWidth(chars[s + i]));
                c2 = Character.toUpperCase(toHalfWidth(c.charAt(i)));
            } catch (Exception err) {
                return false;
            }

            if(c1 != c2)
                return false;
        }

        return true;
    }

    public static final boolean regionMatches(final char[] chars, final int s, final String c)
    {
        // There is no start check here, so an out-of-range start gives false only through the
        // caught exception, and an empty c gives true for any start.
        int len = c.length();
        for(int i = 0; i < len; i++)
        {
            char c1;
            char c2;
            try {
                c1 = toHalfWidth(chars[s + i]);
                c2 = toHalfWidth(c.charAt(i));
            } catch (Exception err) {
                return false;
            }

            if(c1 != c2)
                return false;
        }

        return true;
    }

    public static final boolean isAsciiLetter(char c)
    {
        char hsize_t = toHalfWidth(c);
        return (hsize_t >= 'a' && hsize_t <= 'z') || (hsize_t >= 'A' && hsize_t <= 'Z');
    }

    public static final char[] toNormalizedChars(final String s)
    {
        // Returns a new array from toCharArray with each char folded, leaving s as it was.
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
            chars[i] = toHalfWidth(chars[i]);

        return chars;
    }
}
