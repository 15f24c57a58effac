package com.jaldevex.pen.core;

/**
 * A stroke's bounds: left, top, right and bottom, all starting at zero.
 */
public final class PenBound {
    public int left;
    public int bottom;
    public int right;
    public int top;
}
