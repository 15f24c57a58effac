/*
 * Holds a page number, a count and a vector of rectangles.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Rect;

import java.util.Vector;

public final class PageRectList {
    int count;
    int page;
    Vector<Rect> rects;
}
