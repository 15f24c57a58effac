package com.fenvidor.android.pdf.pdf;

/**
 * Array of {@link TextRegion}s with four int bounds.
 */

final class RegionList {
    TextRegion[] segments;
    int top;
    int left;
    int bottom;
    int right;

    private RegionList() {
        this.segments = null;
        this.top = 0;
        this.left = 0;
        this.bottom = 0;
        this.right = 0;
    }

    public RegionList(byte ignored) {
        this();
    }
}
