/*
 * Stores an integer rectangle as an origin plus a width and height, so its right and bottom edges
 * are x+width and y+height. It offers in-place offsetting, clipping and growth, overlap and
 * containment tests, and conversion to Android's edge-based Rect and RectF.
 */
package com.fenvidor.android.pdf.render;

import android.graphics.Rect;
import android.graphics.RectF;


public final class XYRect {

    public int x;

    public int y;

    public int width;

    public int height;

    public XYRect() {
    }

    public XYRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public XYRect(XYRect rect) {
        this.x      = rect.x;
        this.y      = rect.y;
        this.width  = rect.width;
        this.height = rect.height;
    }

    public void set(int x, int y, int width, int height) {
        this.x      = x;
        this.y      = y;
        this.width  = width;
        this.height = height;
    }

    public void offset(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Shrinks this rectangle in place to its overlap with rect by moving edges only inward. For
     * non-negative sizes, clamping leaves width or height at zero, not negative, when the two do
     * not overlap. Example: (0,0,10,10) with (5,5,20,20) becomes (5,5,5,5).
     */
    public void intersectWith(XYRect rect) {
        if (rect.x >= x) {
            int right = x + width;
            x = Math.min(rect.x, right);
            width = right - x;
        }

        if (rect.y >= y) {
            int bottom = y + height;
            y = Math.min(rect.y, bottom);
            height = bottom - y;
        }

        if (rect.x + rect.width <= x + width) {
            width = Math.max(0, rect.x + rect.width - x);
        }

        if (rect.y + rect.height <= y + height) {
            height = Math.max(0, rect.y + rect.height - y);
        }
    }

    /**
     * True also when rect equals this rectangle, because every edge comparison is inclusive.
     */
    public boolean containsRect(XYRect rect) {
        return rect.x >= x && rect.y >= y
                && rect.x + rect.width <= x + width
                && rect.y + rect.height <= y + height;
    }

    /**
     * Edges count as inclusive, so rectangles that only touch still intersect. Example:
     * (0,0,10,10) and (10,0,5,5) return true because 10 is not greater than 0+10.
     */
    public static boolean intersects(XYRect a, XYRect b) {
        if (b.x > (a.x + a.width))
            return false;

        if (b.y > (a.y + a.height))
            return false;

        if ((b.x + b.width) < a.x)
            return false;

        return !((b.y + b.height) < a.y);
    }

    /**
     * Grows this rectangle to the smallest box covering both. Example: (0,0,10,10) with (20,5,5,5)
     * gives (0,0,25,10).
     */
    public void unionWith(XYRect rect) {
        int minX = Math.min(x, rect.x);
        int minY = Math.min(y, rect.y);

        int maxX = Math.max(x + width,  rect.x + rect.width);
        int maxY = Math.max(y + height, rect.y + rect.height);

        x = minX;
        y = minY;
        width  = maxX - minX;
        height = maxY - minY;
    }

    /**
     * Both the far and near edges are inclusive, so a point at x+width or y+height is inside.
     */
    public boolean contains(int px, int py) {
        return (px >= x) && (px <= x + width)
                && (py >= y) && (py <= y + height);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("XYRect(").append(x).append(", ").append(y).append(", ").append(width)
                .append(", ");
        return builder.append(height).append(")").toString();
    }

    /**
     * Converts origin-plus-size to Android's left/top/right/bottom form.
     */
    public Rect toRect() {
        Rect rect = new Rect();
        rect.left   = x;
        rect.top    = y;
        rect.right  = x + width;
        rect.bottom = y + height;
        return rect;
    }

    public RectF toRectF() {
        RectF rect = new RectF();
        rect.left   = x;
        rect.top    = y;
        rect.right  = x + width;
        rect.bottom = y + height;
        return rect;
    }
}
