package com.fenvidor.android.pdf.pdf;

/**
 * Holder of five int positions, all 0 at first. The byte argument is ignored.
 */
final class Span {
    int length;
    int line;
    int column;
    int start;
    int end;

    private Span() {
    }

    public Span(byte unused) {
        this();
    }
}
