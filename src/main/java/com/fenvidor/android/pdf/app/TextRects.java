/*
 * Pairs a text string with a vector of rectangles, storing the vector reference as given; the
 * public constructor ignores its byte argument.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Rect;

import java.util.Vector;

public final class TextRects {
    final PDFLib lib;
    public Vector<Rect> rects;
    public String text;

    private TextRects(PDFLib lib, String text, Vector<Rect> rects) {
        this.lib = lib;
        this.text = text;
        this.rects = rects;
    }

    public TextRects(PDFLib lib, String text, Vector<Rect> rects, byte unused) {
        this(lib, text, rects);
    }
}
