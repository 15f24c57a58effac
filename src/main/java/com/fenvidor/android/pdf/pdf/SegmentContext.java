package com.fenvidor.android.pdf.pdf;

/**
 * Six int values, an array of {@link RegionList}s and four
 * three-element int arrays.
 */

final class SegmentContext {
    int pageWidth;
    int pageHeight;
    int flags;
    int stripeSize;
    RegionList[] tiles;
    int[] tileWidths;
    int[] tileHeights;
    int[] tileOffsetsX;
    int[] tileOffsetsY;
    int firstStripe;
    int version;

    public SegmentContext() {
        this.tileWidths = new int[3];
        this.tileHeights = new int[3];
        this.tileOffsetsX = new int[3];
        this.tileOffsetsY = new int[3];
    }
}
