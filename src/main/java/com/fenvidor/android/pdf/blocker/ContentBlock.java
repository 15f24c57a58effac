package com.fenvidor.android.pdf.blocker;

import java.util.Vector;

/**
 * One block of a page's content for reflow: its kind (1 text, 2 image, 3 other), text angle and
 * direction, colour, the runs or items it holds, its bounds on the page and the bounds it gets
 * once laid out.
 */
public final class ContentBlock {
    public int type;
    public int angle;
    public int direction;
    public int color;
    public Vector<Object> items = new Vector<>(10, 10);
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int layoutLeft;
    public int layoutTop;
    public int layoutRight;
    public int layoutBottom;
}
