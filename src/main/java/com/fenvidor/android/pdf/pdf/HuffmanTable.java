/*
 * Preallocates four 17-entry short arrays and a 256-entry symbols array, and leaves lookupTable
 * and lengths null. The byte-taking constructor just delegates to the private one.
 */
package com.fenvidor.android.pdf.pdf;

final class HuffmanTable {
    short[] lengthCounts;
    short[] firstCodes;
    short[] codeLimits;
    short[] offsets;
    short[] symbols;
    int[] lookupTable;
    int[] lengths;

    private HuffmanTable() {
        lengthCounts = new short[17];
        firstCodes = new short[17];
        codeLimits = new short[17];
        offsets = new short[17];
        symbols = new short[256];
        lookupTable = null;
        lengths = null;
    }

    public HuffmanTable(byte unused) {
        this();
    }

}
