package com.fenvidor.android.pdf.pdf;

/**
 * Wrapper pairing a {@link SegmentHeader} with an index.
 */

final class HeaderHolder {
    SegmentHeader header;
    int index;

    public HeaderHolder() {
        this.header = new SegmentHeader((byte) 0);
    }
}
