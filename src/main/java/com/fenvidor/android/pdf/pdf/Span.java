package com.fenvidor.android.pdf.pdf;

/**
 * One colour component of a DCT image: its id, sampling factors, quantisation table and the
 * last DC value. The byte argument is ignored.
 */
final class Span {
    int id;
    int hSampling;
    int vSampling;
    int quantIndex;
    int dcPredictor;

    private Span() {
    }

    public Span(byte unused) {
        this();
    }
}
