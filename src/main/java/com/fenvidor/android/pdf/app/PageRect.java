/*
 * Stores left and top offsets, a PDFLib reference and its own copy of the given Rect, which stays
 * null for null bounds; the public constructor ignores its byte argument.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Rect;

public final class PageRect {
    private Rect bounds;
    final PDFLib lib;
    private int left;
    private int top;

    private PageRect(PDFLib lib, int left, int top, Rect bounds) {
        this.lib = lib;
        this.left = left;
        this.top = top;
        if (bounds != null) {
            this.bounds = new Rect(bounds);
        }
    }

    public PageRect(PDFLib lib, int left, int top, Rect bounds, byte unused) {
        this(lib, left, top, bounds);
    }
}
