package com.fenvidor.android.pdf.pdf;

public final class PdfQuad {
    int kind = 2;
    int left;
    int top;
    int right;

    public PdfQuad(int i, int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
    }
}
