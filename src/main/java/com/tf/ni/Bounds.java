/*
 * Keeps a rectangle as four public mutable edges; the set overloads overwrite all four, moveBy
 * shifts them, and width and height are derived from the edges on each call.
 */
package com.tf.ni;

/**
 * A rectangle in view pixels that the native engine fills in (caret, selection, modified area).
 */
public class Bounds {

    public int left;

    public int top;

    public int right;

    public int bottom;

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Bounds other) {
        set(other.left, other.top, other.right, other.bottom);
    }

    /**
     * Adds dx to both horizontal edges and dy to both vertical ones, so width and height stay
     * unchanged.
     */
    public void moveBy(int dx, int dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }
}
