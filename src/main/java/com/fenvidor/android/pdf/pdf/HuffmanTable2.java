/*
 * Table of parallel code and value arrays with a bit width and its mask. The no-argument
 * constructor leaves both arrays null and the width 0.
 */
package com.fenvidor.android.pdf.pdf;

final class HuffmanTable2 {
    int[] codes;
    int[] values;
    int bits;
    int mask;

    public HuffmanTable2()
    {
        codes = null;
        values = null;
        bits = 0;
        mask = 0;
    }

    /**
     * Each entry is a {code, value} pair; the mask keeps the low maxBits bits, so maxBits 9 gives
     * 511.
     */
    public HuffmanTable2(int[][] entries, int maxBits)
    {
        codes = new int[entries.length];
        values = new int[entries.length];
        for (int i = 0; i < entries.length; i++) {
            codes[i] = entries[i][0];
            values[i] = entries[i][1];
        }
        bits = maxBits;
        mask = (1 << maxBits) - 1;
    }
}
