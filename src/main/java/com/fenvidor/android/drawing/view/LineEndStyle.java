/*
 * Defines line-end markers, each holding a type code, two constructor factors kept in cp and tp,
 * and a shape path built once in a unit-sized local frame. Callers resolve a code with fromType
 * and draw the path using the paint that applyPaint derives.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Paint;
import android.graphics.Path;

public enum LineEndStyle {
    NONE(0, 0.0f, 0.0f),
    TRIANGLE(1, 0.9f, 1.0f),
    STEALTH(2, 0.5f, 0.5f),
    DIAMOND(3, 0.0f, 0.5f),
    OVAL(4, 0.0f, 0.5f),
    ARROW(5, 0.5f, 0.1f);

    private static final LineEndStyle[] ALL_STYLES = {NONE, TRIANGLE, STEALTH, DIAMOND, OVAL, ARROW};
    public final float cp;
    public final Path path; // rendering 될 arrow.
    public final float tp;
    final int type;

    private LineEndStyle(int style, float w, float len) {
        this.type = style;
        this.cp = w;
        this.tp = len;
        Path arrow = null;
        switch (style) {
            // Tip at the origin, base at x = -1 spanning y -0.5 to 0.5, so the shape points toward
            // +x.
            case 1: {
                arrow = new Path();
                arrow.moveTo(0.0f, 0.0f);
                arrow.lineTo(-1.0f, 0.5f);
                arrow.lineTo(-1.0f, -0.5f);
                arrow.close();
                break;
            }
            case 2: {
                arrow = new Path();
                arrow.moveTo(0.0f, 0.0f);
                arrow.lineTo(-1.0f, 0.5f);
                // Pulls the back edge in to x = -0.5, notching the triangle.
                arrow.lineTo(-0.5f, 0.0f);
                arrow.lineTo(-1.0f, -0.5f);
                arrow.close();
                break;
            }
            case 3: {
                arrow = new Path();
                arrow.moveTo(0.5f, 0.0f);
                arrow.lineTo(0.0f, 0.5f);
                arrow.lineTo(-0.5f, 0.0f);
                arrow.lineTo(0.0f, -0.5f);
                arrow.close();
                break;
            }
            case 4: {
                arrow = new Path();
                arrow.addCircle(0.0f, 0.0f, 0.5f, Path.Direction.CW);
                break;
            }
            case 5: {
                arrow = new Path();
                // Open chevron with no close(), so it only shows when stroked.
                arrow.moveTo(-1.35f, -0.65f);
                arrow.lineTo(-0.35f, 0.0f);
                arrow.lineTo(-1.35f, 0.65f);
                break;
            }
            // NONE keeps a null path, so check the path before drawing.
            default: {
                break;
            }
        }
        this.path = arrow;
    }

    /**
     * Works on a copy and leaves p unchanged. ARROW is stroked with round caps and any copied path
     * effect cleared, while the other styles are filled.
     */
    public Paint applyPaint(Paint p) {
        Paint paint = new Paint(p);
        if (ARROW.equals(this)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setPathEffect(null);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        return paint;
    }

    /**
     * Linear scan of ALL_STYLES, and unknown codes give NONE: for example, 3 gives DIAMOND and 9
     * gives NONE.
     */
    public static LineEndStyle fromType(int type) {
        for (LineEndStyle item : ALL_STYLES) {
            if (item.type == type) {
                return item;
            }
        }
        return NONE;
    }
}
