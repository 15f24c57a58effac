/*
 * Holds the lookup tables for formula decoding, which FormulaTokens reads through small accessors.
 * Index 0 of every int table holds zero. The two flag tables double from their second entry
 * onward.
 */
package com.tf.spreadsheet.filter;

/*
 * This class has static constants and tables
 * used for formula decoding.
 * */
public class FilterConstants
{
    /**
     * Eight entries: 0, then 0x800000 doubling up to 0x20000000. getHighFlag returns 0 for index 8
     * or more, while getMaskHigh indexes this table directly.
     */
    protected static final int[] shifts8   = new int[] { 0, 0x800000, 0x1000000, 0x2000000,
                                                         0x4000000, 0x8000000, 0x10000000, 0x20000000 };
    /**
     * Five entries: 0, then 0x80000 doubling up to 0x400000. getMidFlag reads it at the given
     * index and getMaskMid one index lower, so getMaskMid(3) yields 0x100000.
     */
    protected static final int[] shifts4   = new int[] { 0, 0x80000, 0x100000, 0x200000, 0x400000 };

    /**
     * Read by getBoolFlag: index 1 gives 0x20000, index 2 gives the sign bit 0x80000000, and index
     * 3 or more gives 0.
     */
    protected static final int[] boolMasks = new int[]{0, 0x20000, 0x80000000};

    /**
     * Fourteen entries read by toBaseCode, which returns 0 for index 14 or more; codesE below has
     * nineteen entries and feeds getOtherCode in the same way.
     */
    protected static final int[] codesD    = new int[]  { 0, 1, 2, 33, 25, 3, 10, 17,
                                                          42, 49, 50, 57, 58, 66 };
    protected static final int[] codesE   = new int[] { 0, 1, 3, 19, 26, 45, 37, 20, 28,
                                                        25, 40, 13, 5, 4, 12, 9, 34, 18, 10 };

    protected static final byte[] byteCodesF   = new byte[]{ 0x00, 0x20, 0x10, 0x30, 0x38,
                                                             0x05, 0x58, 0x50, 0x48 };

    protected static final byte[] byteCodesG  = new byte[]{ 0x01, 0x01, 0x02, 0x03 };

    /**
     * Token code mapping used by {@link FormulaTokens#mapToken}.
     */
    public static final int[] ptgMap = new int[]{ 0x00, 0x27, 0x10, 0x1B, 0x0D, 0x1A, 0x18, 0x1C, 0x08, 0x0B, 0x05, 0x0A, 0x16,
                                                  0x0C, 0x1F, 0x0F, 0x28, 0x29, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F, 0x30, 0x31,
                                                  0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x1D, 0x24, 0x23, 0x22, 0x25, 0x20, 0x26,
                                                  0x21, 0x15, 0x14, 0x12, 0x19, 0x11, 0x09, 0x0E, 0x17, 0x04, 0x13, 0x03, 0x02,
                                                  0x01, 0x1E, 0x06, 0x07, 
                                                  0x38, 0x39
    };

    /**
     * Exact inverse of ptgMap, checked over all 58 entries: for example ptgMap[1] is 0x27 and
     * ptgMapI[0x27] is 1. Indices 0, 8, 15, 38, 56 and 57 map to themselves in both tables.
     */
    public static final int[] ptgMapI = new int[]{ 0x00, 0x34, 0x33, 0x32, 0x30, 0x0A, 0x36, 0x37, 0x08, 0x2D, 0x0b, 0x09, 0x0D,
                                                        0x04, 0x2E, 0x0F, 0x02, 0x2C, 0x2A, 0x31, 0x29, 0x28, 0x0C, 0x2F, 0x06, 0x2B,
                                                        0x05, 0x03, 0x07, 0x20, 0x35, 0x0E, 0x25, 0x27, 0x23, 0x22, 0x21, 0x24, 0x26,
                                                        0x01, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B,
                                                        0x1C, 0x1D, 0x1E, 0x1F,
                                                        0x38, 0x39
    };
}
