/*
 * Plain holder of seven header ints. All start at zero, since the three the constructor does not
 * set take Java's default.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Holder of seven int values.
 */

final class SegmentHeader {
    int flags;
    int refCount;
    int refLength;
    int pageAssociation;
    int segmentType;
    int segmentNumber;
    int dataLength;

    private SegmentHeader() {
        this.flags = 0;
        this.refCount = 0;
        this.refLength = 0;
        this.pageAssociation = 0;
    }

    public SegmentHeader(byte ignored) {
        this();
    }
}
