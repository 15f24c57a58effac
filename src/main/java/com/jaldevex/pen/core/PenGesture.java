/*
 * Records pen movement into one PenShape, appending a Line for each nonzero move while it tracks
 * the bounding box and the last point and time. When the new move is visible and the last three
 * stored lines are all visible (DOT is used as the earliest one when only two exist), the newest
 * stored line is split in two and its split point is shifted to smooth the path. The two halves
 * together keep the original displacement. reset clears the counts and bounds but not lastX, lastY
 * or end_t.
 */
package com.jaldevex.pen.core;

public final class PenGesture {
    public float
            startX, startY
            , lastX, lastY
            , left, right, top, bottom;
    public double start_t, end_t;
    public boolean penDraw;
    public PenShape shape;

    public PenGesture() {
        // Capacity is fixed at 8192 lines, and addLine does not grow the array.
        shape = new PenShape(8192);
        reset();
    }

    public final void reset() {
        shape.cntStroke = 0;
        shape.cntLine = 0;
        shape.weight = 0;
        penDraw = false;
        /*-----*/
        bottom = Integer.MIN_VALUE;
        right = Integer.MIN_VALUE;
        top = Integer.MAX_VALUE;
        left = Integer.MAX_VALUE;
    }

    public final void lineTo(float x, float y, double ms_t, boolean isVisible) {
        float dx = x - lastX;
        float dy = y - lastY;
        float dt = (float) (ms_t - end_t);
        // Zero-length moves are dropped before end_t is updated, so their elapsed time is folded
        // into the dt of the next move.
        if (dx == 0 && dy == 0) return;
        end_t = ms_t;
        lastX = x;
        lastY = y;
        if (left > x) left = x;
        if (right < x) right = x;
        if (top > y) top = y;
        if (bottom < y) bottom = y;

        PenShape demo = shape;
        if (demo.cntLine >= 2 && isVisible) {
            Line p1 = demo.cntLine >= 3 ? demo.lines[demo.cntLine - 3] : DOT;
            Line p2 = demo.lines[demo.cntLine - 2];
            Line p3 = demo.lines[demo.cntLine - 1];
            if (p1.isVisible && p2.isVisible && p3.isVisible) {/*都是可见线段*/
                final float mergedX = p1.dx + p2.dx;
                final float mergedY = p1.dy + p2.dy;
                final float mergedLineLength = Line.getLineLength(mergedX, mergedY);
                final float line4LineLength = Line.getLineLength(dx, dy);
                // This is the share of p3's length within the neighbouring span, halved, and it
                // sets how far the split point is pulled toward the neighbours.
                final float avgWeight = p3.weight / (mergedLineLength + p3.weight + line4LineLength) / 2;
                {/*调整p3位置*/
                    float p3x = p3.dx, p3y = p3.dy;
                    // p3 keeps this part of its old displacement, and the line appended below
                    // takes the remainder, so the two still sum to the old p3.
                    float newX = (p3x - (mergedX + dx) * avgWeight) / 2 + mergedX * avgWeight;
                    float newY = (p3y - (mergedY + dy) * avgWeight) / 2 + mergedY * avgWeight;
                    // The old dt is halved, and each half of the split receives one half.
                    float p3t = p3.dt /= 2;
                    p3.dx = newX;
                    p3.dy = newY;
                    // init recomputes rad and weight from the new dx and dy.
                    p3.init();
                    demo.addLine(p3x - newX, p3y - newY, p3t, p3.isVisible);
                }/*adjust p3.dx, p3.dy end*/
            }
        }
        demo.addLine(dx, dy, dt, isVisible);
    }

    public final static Line DOT = new Line(0, 0, 0, true);
}
