/*
 * Mutable record of decoder fields with no behaviour of its own. The byte-taking constructor
 * delegates to the private one, which nulls the arrays and zeroes most scalars.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Mutable decoder state holder.
 */

final class DecoderState {
    int[] contextTable;
    int[][] contextIndexes;
    int templateId;
    boolean isGeneric;
    int regionWidth;
    int regionHeight;
    int stride;
    int flags;
    int[] prevRow;
    int[] curRow;
    int rowCount;
    int symbolCount;
    char[] symbols;
    PixelBuffer arithState;
    int[] codes;
    int bitsPerPixel;
    int depth;
    int pixelsUsed;
    ContextTable huffmanSet;

    /**
     * regionWidth, regionHeight, stride and depth are not set here and keep Java's default of
     * zero, so every field starts at zero, false or null.
     */
    private DecoderState() {
        this.contextTable = null;
        this.contextIndexes = null;
        this.templateId = 0;
        this.isGeneric = false;
        this.flags = 0;
        this.prevRow = null;
        this.curRow = null;
        this.rowCount = 0;
        this.symbolCount = 0;
        this.symbols = null;
        this.arithState = null;
        this.codes = null;
        this.bitsPerPixel = 0;
        this.pixelsUsed = 0;
        this.huffmanSet = null;
    }

    public DecoderState(byte ignored) {
        this();
    }
}
