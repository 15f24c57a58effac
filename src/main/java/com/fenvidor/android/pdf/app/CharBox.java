/*
 * Holds one char with its start coordinates, a PDFLib reference and its own copy of the given
 * bounds, which stays null when none is passed. The public constructor ignores its trailing byte.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Rect;

public final class CharBox {
    private char ch;
    final PDFLib lib;
    private Rect bounds;
    private int startX;
    private int startY;

    private CharBox(PDFLib lib, int startX, int startY, char ch, Rect bounds) {
        this.lib = lib;
        this.startX = startX;
        this.startY = startY;
        this.ch = ch;
        if(bounds != null)
        	this.bounds = new Rect(bounds);
    }

    public CharBox(PDFLib lib, int startX, int startY, char ch, Rect bounds, byte unused) {
        this(lib, startX, startY, ch, bounds);
    }
}
