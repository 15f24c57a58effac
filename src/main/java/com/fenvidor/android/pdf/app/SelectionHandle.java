/*
 * Draggable handle on a selection rectangle. Its anchor is a page-coordinate point at one of nine
 * positions: type 0 is the center, 1–4 the corners and 5–8 the edge midpoints. It is drawn either
 * as a bitmap or as a gradient-filled circle with a shadowed outline, and hit testing measures the
 * distance from a touch to the anchor. The anchor is set at construction and changes only through
 * updateAnchor, so it must be refreshed whenever the rectangle moves.
 */
package com.fenvidor.android.pdf.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;

import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.XYRect;

final class SelectionHandle {

    final RenderTouchController owner;
    protected RenderView view;
    protected int handleType;
    protected int index;
    protected Bitmap bitmap;
    protected int strokeColor;
    protected int fillColor;
    /**
     * Starts equal to fillColor; the circle's gradient runs from fillColor to color, so while both
     * match the fill is solid.
     */
    protected int color;
    /**
     * Anchor in page coordinates; it is null for a type outside 0–8.
     */
    protected Point anchor;

    public SelectionHandle(RenderTouchController renderTouchController, RenderView renderView, int type, int index, XYRect rect, Bitmap bitmap) {
        this.owner = renderTouchController;
        this.view = renderView;
        this.handleType = type;
        this.index = index;
        this.bitmap = bitmap;
        this.anchor = computeAnchor(rect);
        Resources res = renderView.getResources();
        color = fillColor = res.getColor(R.color.control_handler_in);
        strokeColor = res.getColor(R.color.control_handler_out);
    }

    // Point on the rectangle that this handle type is attached to (center, corners or edge midpoints).
    private Point computeAnchor(XYRect rect) {
        switch (handleType) {
            default:
                return null;
            case 0:
                return new Point(rect.x + (rect.width / 2), rect.y + (rect.height / 2));
            case 7:
                return new Point(rect.x, rect.y + (rect.height / 2));
            case 8:
                // Right and bottom positions use x + width - 1, the last pixel inside the
                // rectangle: x 10 with width 20 puts the right edge at 29. Type 1 is top-left, 2
                // bottom-right, 3 top-right and 4 bottom-left; 5–8 are the top, bottom, left and
                // right midpoints.
                return new Point((rect.x + rect.width) - 1, rect.y + (rect.height / 2));
            case 5:
                return new Point(rect.x + (rect.width / 2), rect.y);
            case 6:
                return new Point(rect.x + (rect.width / 2), (rect.y + rect.height) - 1);
            case 1:
                return new Point(rect.x, rect.y);
            case 2:
                return new Point((rect.x + rect.width) - 1, (rect.y + rect.height) - 1);
            case 3:
                return new Point((rect.x + rect.width) - 1, rect.y);
            case 4:
                return new Point(rect.x, (rect.y + rect.height) - 1);
        }
    }

    public final int getHandleType() {
        return handleType;
    }

    public final int getIndex() {
        return index;
    }

    public final int distanceTo(int x, int y) {
        // Euclidean distance truncated by the int cast; an anchor at (0,0) and a touch at (3,4)
        // give 5.
        return (int) Math.sqrt((anchor.x - x) * (anchor.x - x) + (anchor.y - y) * (anchor.y - y));
    }

    /**
     * With a bitmap, half its larger side. Otherwise screen DPI / 24, capped at a quarter of the
     * smaller side (smallerSide true) or the larger side, and never below 1. Example: 480 dpi gives 20; a
     * 40x100 rect with smallerSide gives min(20, 10) = 10.
     */
    private int computeRadius(Rect rect, boolean smallerSide) {
        if (bitmap != null) {
            return Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2;
        }
        int dpi = view.getScreenDPI() / 24;
        int min = smallerSide ? Math.min(Math.abs(rect.width()), Math.abs(rect.height())) : Math.max(Math.abs(rect.width()), Math.abs(rect.height()));
        return Math.max(1, Math.min(dpi, min / 4));
    }

    /**
     * Maps the rectangle to screen on the current page and sizes the radius in screen pixels. It
     * then passes a square of that side at the origin through getPageRect and returns the width,
     * which expresses the handle size in page units.
     */
    public final int measureSize(XYRect rect, boolean smallerSide) {
        int i = view.getRenderState().currentPage;
        Rect screenRect = view.getScreenRect(i, rect);
        int computeRadius = computeRadius(screenRect, smallerSide);
        return view.getPageRect(i, new XYRect(0, 0, computeRadius, computeRadius)).width();
    }

    public final void draw(Canvas canvas, Rect rect, boolean smallerSide) {
        if (bitmap != null) {
            Paint paint = new Paint();
            // Halving the bitmap size centers the bitmap on the offset anchor point.
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;
            int i = view.getRenderState().currentPage;
            Point screenPoint = view.toScreenPoint(i, anchor.x, anchor.y);
            // Push the bitmap 4 pixels outward from the anchor, away from the rectangle.
            switch (handleType) {
                case 1:
                    screenPoint.x -= 4;
                    screenPoint.y -= 4;
                    break;
                case 2:
                    screenPoint.x += 4;
                    screenPoint.y += 4;
                    break;
                case 3:
                    screenPoint.x += 4;
                    screenPoint.y -= 4;
                    break;
                case 4:
                    screenPoint.x -= 4;
                    screenPoint.y += 4;
                    break;
                case 5:
                    screenPoint.y -= 4;
                    break;
                case 6:
                    screenPoint.y += 4;
                    break;
                case 7:
                    screenPoint.x -= 4;
                    break;
                case 8:
                    screenPoint.x += 4;
                    break;
            }
            canvas.drawBitmap(bitmap, (float) (screenPoint.x - width), (float) (screenPoint.y - height), paint);
        } else if (handleType != 0) {
            int computeRadius = computeRadius(rect, smallerSide);
            float f2 = (float) computeRadius;
            // Stroke width and shadow size are a fifth of the radius, at least 2: radius 20 gives
            // 4, and radius 5 gives 2.
            float max = Math.max(2.0f, f2 / 5.0f);
            Paint paint2 = new Paint();
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(color);
            paint2.setAntiAlias(true);
            Paint paint3 = new Paint();
            paint3.setColor(strokeColor);
            paint3.setStyle(Paint.Style.STROKE);
            // The shadow is blurred by the stroke width and offset down by the same amount.
            paint3.setShadowLayer(max, 0.0f, max, -7829368);
            paint3.setStrokeWidth(max);
            paint3.setAntiAlias(true);
            int i2 = view.getRenderState().currentPage;
            Point screenPoint = view.toScreenPoint(i2, anchor.x, anchor.y);
            int i3 = screenPoint.x;
            int i4 = screenPoint.y;
            // The gradient runs diagonally across the circle's bounding square, from its top-left
            // to its bottom-right.
            paint2.setShader(new LinearGradient((float) (i3 - computeRadius), (float) (i4 - computeRadius), (float) (i3 + computeRadius), (float) (computeRadius + i4), fillColor, color, Shader.TileMode.CLAMP));
            // The outline goes first, with radius r + stroke/2, so its inner edge meets the filled
            // circle drawn over it: radius 20 and stroke 4 give an outline at 22 whose inner edge
            // is 20.
            canvas.drawCircle((float) screenPoint.x, (float) screenPoint.y, (max / 2.0f) + f2, paint3);
            canvas.drawCircle((float) screenPoint.x, (float) screenPoint.y, f2, paint2);
        }
    }

    public final void updateAnchor(XYRect rect) {
        anchor = computeAnchor(rect);
    }
}
