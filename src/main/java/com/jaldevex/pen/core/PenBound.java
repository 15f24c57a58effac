package com.jaldevex.pen.core;

/**
 * Holds only bottom, right and top, and all of them start at zero.
 */
public final class PenBound {
    public int bottom;
    public int right;
    public int top;
}
