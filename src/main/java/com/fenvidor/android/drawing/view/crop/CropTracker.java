/*
 * Tracks an on-screen crop rectangle: it maps touches on the rectangle to handles, resizes or
 * moves it by drag deltas, and draws its border and handles onto a canvas. setup must run first,
 * because it stores the caller's bounds RectF by reference, fills the integer rect and sets the
 * handle sizes derived from screen dpi. hitTest turns a touch point into a part number, and resize
 * takes that number with the previous and current touch points. resize then writes the new
 * geometry into both rect and bounds and invalidates the view, and draw reads rect back. When
 * rotation is nonzero, touches are first turned back into the rectangle's unrotated frame, and the
 * canvas is rotated while drawing. cropType 0 selects a rectangle mode that differs in dimming,
 * handle style and rotation pivot.
 */
package com.fenvidor.android.drawing.view.crop;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.View;

import com.tf.common.util.PathPool;
import com.fenvidor.android.common.app.ScreenConfig;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.NoninvertibleTransformException;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;

public final class CropTracker {

    /**
     * Interaction state set through setModifyMode; a change of value triggers a view redraw.
     */
    public enum ModifyMode {
        None,
        Move,
        Grow
    }

    /**
     * Opaque ARGB color for the crop border and for the outline of the square corner handles.
     */
    private static final int GRAY_COLOR = 0xff004d7f;

    private RectF originalRect;

    /**
     * Half the side of each square corner handle, in pixels; setup makes it half the bitmap
     * height, or 14 when there is no bitmap. Twice this value is both the touch tolerance in
     * hitTest and the smallest size resize keeps.
     */
    protected int handleRadius;

    private final Paint paint = new Paint();
    /**
     * Current crop rectangle in whole view pixels; hitTest, resize and draw all work on a float
     * copy made by toRectF, and resize writes its rounded result back here.
     */
    Rect rect;
    /**
     * Stroke width of the crop border; draw sets it on every call, which replaces the width that
     * setup gives the paint.
     */
    private float borderWidth = 1.0F;

    private float aspectRatio;

    private boolean fixedAspect = false;

    /**
     * Thickness of the L-shaped corners and the mid handles, 3 times the setup scale; draw
     * subtracts density from it.
     */
    private float strokeWidth;

    /**
     * Arm length of the L-shaped corners and length of the mid handles, 14 times the setup scale.
     */
    private float handleLength;

    /**
     * Setup scale (averageDpi over 160), used as a one-unit offset when laying out handle boxes;
     * the constructor's local of the same name is a separate value.
     */
    private float density;

    /**
     * Width of the white rim in drawHandle and drawCorner, equal to density; hitTest and draw
     * declare their own local inset, which hides this field.
     */
    private float inset;

    /**
     * Dark fill of the L corners and the mid handles, which is painted over a white rim.
     */
    private int handleColor;

    private ModifyMode modifyMode = ModifyMode.None;

    private View view = null;
    /**
     * Rotation of the crop rectangle in degrees about its pivot; zero turns off all rotation
     * handling.
     */
    private float rotation;

    /**
     * Turns on the four edge-center handles (parts 5 to 8) in hitTest, resize and draw.
     */
    boolean showMidHandles = false;

    /**
     * Scratch boxes reused by every draw call; drawHandle and drawCorner overwrite expandedRect
     * and clipRect on each use.
     */
    private Rect handleRect = new Rect();
    private Rect handleRect2 = new Rect();
    private Rect expandedRect = new Rect();
    private Rect clipRect = new Rect();

    /**
     * Top and bottom colors of the vertical gradient that fills each square corner handle.
     */
    private final int[] GRADIENT_COLORS = new int[] {0xff68E7FD, 0xff0692D6};

    /**
     * Outer blur used to paint a soft shadow around the square handles; its radius is 1.5 times
     * the display density.
     */
    private final BlurMaskFilter SHADOW_FILTER;
    /**
     * Optional handle image drawn at each corner instead of the painted handles; its height also
     * sets handleRadius in setup.
     */
    protected Bitmap bitmap;

    /**
     * Zero selects rect mode (see isRectMode); any other value draws the shape and L-shaped
     * corners instead.
     */
    int cropType = 0;

    /**
     * Reads the display density from the view and falls back to 1 without a view, so the shadow
     * blur scales with the screen.
     */
    private CropTracker(View v, int cropType) {
        view = v;
        this.cropType = cropType;

        float density = 1;
        if (view != null) {
            density = view.getResources().getDisplayMetrics().density;
        }
        SHADOW_FILTER = new BlurMaskFilter(density * 1.5f, BlurMaskFilter.Blur.OUTER);

        bitmap = null;
    }

    /**
     * bm may be null, in which case painted handles are drawn.
     */
    public CropTracker(View v, int cropType, Bitmap bm) {
        this(v, cropType);
        bitmap = bm;
    }

    /**
     * Float crop bounds supplied by setup and held by reference, so the caller's RectF sees every
     * change resize makes.
     */
    RectF bounds;

    /**
     * Returns a copy, so callers cannot change the tracked bounds through the result.
     */
    public final RectF getBounds() {
        return new RectF(bounds);
    }

    private void setBounds(float nl, float nt, float nr, float nb) {
        bounds.set(nl, nt, nr, nb);
    }

    /**
     * Rotation pivot used in rect mode instead of the rect's own center; it starts at 0, and no
     * method here assigns it.
     */
    float centerX = 0;
    float centerY = 0;

    // Returns the hit part: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right,
    // 5 top edge, 6 bottom edge, 7 right edge, 8 left edge, 9 inside, 0 none
    public final int hitTest(final float x, final float y) {
        // Starts at 0 for no hit; inside the mid-handle block each later match replaces an earlier
        // one, so bottom beats top and both beat the side edges.
        int edge = 0;

        RectF r = toRectF();
        float l = r.left;
        float t = r.top;
        float b = r.bottom;
        float rt = r.right;

        // Touch tolerance is twice handleRadius, e.g. 28 px for the default radius of 14, and the
        // rect is never tested narrower than twice that.
        float inset = handleRadius * 2;
        float shrink_dist = inset * 2;
        // Make sure the inner rect is never more than the outer rect
        float width = rt - l - shrink_dist;
        // A negative width means the rect is narrower than 2*inset; adding half of it to l and
        // subtracting it from rt widens the test area to exactly 2*inset. For example, l=100,
        // rt=130 and inset=28 give width -26, so l becomes 87 and rt becomes 143.
        if (width < 0) {
            float xinset = 0.5F * width;
            l += xinset;
            rt -= xinset;
        }
        float height = b - t - shrink_dist;
        if (height < 0) {
            float y_inset = 0.5F * height;
            t += y_inset;
            b -= y_inset;
        }

        float horizontalCenter = 0.5F * (rt - l) + l;
        float verticalCenter = 0.5F * (b - t) + t;

        // check for rotation of the cropping rect
        float rotatedX = x;
        float rotatedY = y;

        // Pivot for undoing the rotation: the center of the possibly widened rect, or
        // centerX/centerY in rect mode.
        float curCenterX = horizontalCenter;
        float curCenterY = verticalCenter;

        if(isRectMode()) {
            curCenterX = centerX;
            curCenterY = centerY;
        }

        // Rotating the touch point by minus the crop rotation about the pivot puts it in the
        // rect's unrotated frame, so every later test is a plain axis-aligned comparison.
        if (rotation != 0f) {
            float[] pts = new float[] { x, y };

            Matrix matrix = new Matrix();
            matrix.setRotate(-rotation, curCenterX , curCenterY);
            matrix.mapPoints(pts);

            rotatedX = pts[0];
            rotatedY = pts[1];
        }

        if (showMidHandles) {
            boolean onMiddleColumn;
            boolean onMiddleRow;

            // find the edge we're on
            float thisCenterY = (0.5f * (b - t)) + t;
            float thisCenterX = (0.5f * (rt - l)) + l;
            // A touch is on the middle row or column when it lies within inset of that center
            // line, with the lower bound inclusive and the upper exclusive.
            onMiddleRow = rotatedY >= thisCenterY - inset && rotatedY < thisCenterY + inset;

            onMiddleColumn = rotatedX >= thisCenterX - inset && rotatedX < thisCenterX + inset;

            if (Math.abs(l - rotatedX) < inset && onMiddleRow) {
                edge = 8;
            }

            if (Math.abs(rt - rotatedX) < inset && onMiddleRow) {
                edge = 7;
            }

            if (Math.abs(t - rotatedY) < inset && onMiddleColumn) {
                edge = 5;
            }

            if (Math.abs(b - rotatedY) < inset && onMiddleColumn) {
                edge = 6;
            }
        }

        // Corners are tried only if no mid handle matched; the tested rect is at least 2*inset on
        // each side, so a point cannot be within inset of two opposite sides, and at most one
        // corner matches.
        if (edge == 0) {

            if (Math.abs(rotatedY - b) < inset) {
                if (Math.abs(rotatedX - rt) < inset) {
                    edge = 4;
                }
                else if (Math.abs(rotatedX - l) < inset) {
                    edge = 3;
                }
            }
            else if (Math.abs(rotatedY - t) < inset) {
                if (Math.abs(rotatedX - rt) < inset) {
                    edge = 2;
                }
                else if (Math.abs(rotatedX - l) < inset) {
                    edge = 1;
                }
            }
        }

        // Part 9 needs the point strictly inside, so a point exactly on an edge and away from
        // every handle returns 0.
        if (edge == 0 && rotatedX > l && rotatedX < rt && rotatedY > t && rotatedY < b) {
            edge = 9;
        }

        return edge;
    }

    // 1 - top - left
    // 2 - top - right
    // 3 - bottom - left
    // 4 - bottom - right
    // 5 - center edge - top
    // 6 - center edge - bottom
    // 7 - center edge - right
    // 8 - center edge - left
    // 9 - moving
    public final void resize(int edge, float preX, float preY, float currX, float currY) {
        // Applies the touch delta to the part chosen by hitTest, writes the result into bounds
        // and, rounded, into rect, then asks the view to redraw.
        final RectF r = toRectF();
        float dx = currX - preX;
        float dy = currY - preY;
        float l = r.left;
        float t = r.top;
        float rt = r.right;
        float rb = r.bottom;

        // Smallest width and height allowed while resizing, twice handleRadius, e.g. 28 px for a
        // radius of 14.
        float shrink_dist = handleRadius * 2;

        if (edge == 9) {

            float transX = 0;
            float transY = 0;

            // In rotated rect mode the drag offset is rotated by the crop rotation.
            if(isRectMode() && isRotated()) {
                float[] pts = new float[] { dx, dy };
                CropUtils.doRotation(pts, rotation);
                transX = pts[0];
                transY = pts[1];
            } else {

                transX = dx;
                transY = dy;
            }

            l += transX;
            rt += transX;
            t += transY;
            rb += transY;

            // Applies the same rotation to the raw delta, so bounds moves by exactly the offset
            // added to l, t, rt and rb above.
            if(isRectMode() && isRotated()) {
                float[] pts = new float[] { dx, dy };
                CropUtils.doRotation(pts, rotation);
                dx = pts[0];
                dy = pts[1];
            }

            // Shifts bounds from its own values rather than copying l, t, rt and rb, so bounds
            // keeps its fractional position while rect is rounded below.
            bounds.set(bounds.left + dx, bounds.top + dy, bounds.right + dx, bounds.bottom + dy);

        } else {

            if (rotation != 0f) {
                double radian = Math.toRadians(rotation);

                try {
                    // bring the touch points into the unrotated frame of the rect
                    AffineTransform inverseRotMat = AffineTransform.getRotateInstance(radian, r.centerX(), r.centerY()).createInverse();
                    Point2D.Float prePt = new Point2D.Float(preX, preY);
                    Point2D.Float curPt = new Point2D.Float(currX, currY);
                    inverseRotMat.transform(prePt, prePt);
                    inverseRotMat.transform(curPt, curPt);
                    // With both points in the unrotated frame, this delta follows the same clamped
                    // edge rules as the unrotated branch below.
                    float cDx = (float) curPt.x - (float) prePt.x;
                    float cDy = (float) curPt.y - (float) prePt.y;

                    switch (edge) {
                        // top - left
                        case 1:
                            // Each moving edge is clamped so the rect keeps at least shrink_dist;
                            // e.g. l=100, rt=200, shrink_dist 28 and cDx=+90 give
                            // l=min(190,172)=172.
                            l = Math.min(l + cDx, rt - shrink_dist);
                            t = Math.min(t + cDy, rb - shrink_dist);
                            break;
                        // top - right
                        case 2:
                            t = Math.min(t + cDy, rb - shrink_dist);
                            rt = Math.max(rt + cDx, l + shrink_dist);
                            break;
                        // bottom - left
                        case 3:
                            l = Math.min(l + cDx, rt - shrink_dist);
                            rb = Math.max(rb + cDy, t + shrink_dist);
                            break;
                        // bottom - right
                        case 4:
                            rt = Math.max(rt + cDx, l + shrink_dist);
                            rb = Math.max(rb + cDy, t + shrink_dist);
                            break;
                        // top edge
                        case 5:
                            // Edge parts act only while mid handles are shown; otherwise that side
                            // stays where it is.
                            if(showMidHandles)
                                t = Math.min(t + cDy, rb - shrink_dist);
                            break;
                        // bottom edge
                        case 6:
                            if(showMidHandles)
                                rb = Math.max(rb + cDy, t + shrink_dist);
                            break;
                        // right edge
                        case 7:
                            if(showMidHandles)
                                rt = Math.max(rt + cDx, l + shrink_dist);
                            break;
                        // left edge
                        case 8:
                            if(showMidHandles)
                                l = Math.min(l + cDx, rt - shrink_dist);
                            break;
                        default:
                            l = 0;
                            t = 0;
                            break;
                    }

                    // Resized rect in the unrotated frame, still placed around the old center.
                    Rectangle2D.Float after = new Rectangle2D.Float(l, t, rt - l, rb - t);

                    // Rotating the resized rect about the old center shows where it lands on
                    // screen; the center of the resulting bounding box is that rect's on-screen
                    // center.
                    AffineTransform rotMat = AffineTransform.getRotateInstance(radian, r.centerX(), r.centerY());
                    GeneralPath afterShape = PathPool.obtain(after);
                    afterShape.transform(rotMat);
                    RectangularShape afterShape_ = afterShape.getBounds2D();

                    // Undoing the rotation about that new center gives the unrotated rect whose
                    // rotated image matches the screen, so the corner opposite the dragged handle
                    // stays put when drawn rotated about its own center.
                    AffineTransform afRotMat = AffineTransform.getRotateInstance(radian, afterShape_.getCenterX(), afterShape_.getCenterY()).createInverse();
                    afterShape.transform(afRotMat);
                    RectangularShape finalPath_ = afterShape.getBounds2D();

                    // Only the position comes from the bounding box; width and height come from
                    // after, so float error in the box cannot change the size.
                    l = (float) finalPath_.getX();
                    t = (float) finalPath_.getY();
                    rt = (float) (l + after.getWidth());
                    rb = (float) (t + after.getHeight());

                    setBounds(l, t, rt, rb);

                    // Returns the path to PathPool once its bounds have been read.
                    PathPool.release(afterShape);
                } catch (NoninvertibleTransformException e) {
                    e.printStackTrace();
                }

            } else {
                // Without rotation the screen delta moves the edges directly, with the same
                // clamps.
                switch (edge) {
                    // top - left
                    case 1:
                        l = Math.min(l + dx, rt - shrink_dist);
                        t = Math.min(t + dy, rb - shrink_dist);
                        break;
                    // top - right
                    case 2:
                        t = Math.min(t + dy, rb - shrink_dist);
                        rt = Math.max(rt + dx, l + shrink_dist);
                        break;
                    // bottom - left
                    case 3:
                        l = Math.min(l + dx, rt - shrink_dist);
                        rb = Math.max(rb + dy, t + shrink_dist);
                        break;
                    // bottom - right
                    case 4:
                        rt = Math.max(rt + dx, l + shrink_dist);
                        rb = Math.max(rb + dy, t + shrink_dist);
                        break;
                    // top edge
                    case 5:
                        if(showMidHandles)
                            t = Math.min(t + dy, rb - shrink_dist);
                        break;
                    // bottom edge
                    case 6:
                        if(showMidHandles)
                            rb = Math.max(rb + dy, t + shrink_dist);
                        break;
                    // right edge
                    case 7:
                        if(showMidHandles)
                            rt = Math.max(rt + dx, l + shrink_dist);
                        break;
                    // left edge
                    case 8:
                        if(showMidHandles)
                            l = Math.min(l + dx, rt - shrink_dist);
                        break;
                    default:
                        l = 0;
                        t = 0;
                        break;
                }

                setBounds(l, t, rt, rb);
            }
        }

        if(rect == null)
            rect = new Rect();
        // Rounds to whole pixels; the next hitTest, resize or draw starts from these rounded
        // values, while bounds keeps the float ones.
        rect.set(Math.round(l), Math.round(t), Math.round(rt), Math.round(rb));

        // Requests a redraw, so draw runs again with the new rect.
        if (view != null) {
            view.invalidate();
        }
    }

    public final void draw(Canvas canvas) {

        // The view must be a CropView; rect mode dims the image outside rect, and other types draw
        // their shape, before the frame and handles are drawn on top.
        if(view != null) {
            CropView cropView = (CropView)view;
            if(cropType == 0) {
                cropView.drawDimmedImage(canvas, rect);
            } else {
                cropView.drawShape(canvas);
            }
        }

        RectF r = toRectF();
        float l = r.left;
        float t = r.top;
        float b = r.bottom;
        float rt = r.right;

        // The smallest drawn size here is handleRadius*2, half of what hitTest uses; e.g. a 10 by
        // 10 rect with radius 14 is drawn as 28 by 28 about the same center.
        float inset = handleRadius * 2;
        // Make sure the inner rect is never more than the outer rect
        float xDiff = rt - l - inset;
        if (xDiff < 0) {
            float xinset = 0.5F * xDiff;
            l += xinset;
            rt -= xinset;
        }
        float yDiff = b - t - inset;
        if (yDiff < 0) {
            float y_inset = 0.5F * yDiff;
            t += y_inset;
            b -= y_inset;
        }

        float width = rt - l;
        float height = b - t;

        float horizontalCenter = 0.5F * width + l;
        float verticalCenter = 0.5F * height + t;

        float curCenterX = horizontalCenter;
        float curCenterY = verticalCenter;

        // Same pivot choice as hitTest, so the drawn rotation matches the way touches are mapped.
        if(isRectMode()) {
            curCenterX = centerX;
            curCenterY = centerY;
        }

        // check for rotation of the cropping rect
        if (isRotated()) {
            canvas.save();
            canvas.rotate(rotation, curCenterX, curCenterY);
        }

        if (isRectMode()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(GRAY_COLOR);

            // After widening, each side is at least inset, so the border is skipped only when both
            // sides equal inset, as for any rect at or below the minimum in both directions.
            if(width > inset || height > inset)
                canvas.drawRect(l, t, rt, b, paint);

            // Painted handles are squares of side 2*handleRadius centered on each corner; they are
            // filled with the gradient, then shadowed, then outlined.
            if (bitmap == null) {
                paint.setStyle(Paint.Style.FILL);
                // Each gradient runs from the top to the bottom of its own square, so a new shader
                // is built for every corner.
                paint.setShader(
                        new LinearGradient(l, t-handleRadius, l, t+handleRadius, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
                canvas.drawRect(l-handleRadius, t-handleRadius, l+handleRadius, t+handleRadius, paint);
                paint.setShader(
                        new LinearGradient(rt, t-handleRadius, rt, t+handleRadius, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
                canvas.drawRect(rt-handleRadius, t-handleRadius, rt+handleRadius, t+handleRadius, paint);

                paint.setShader(
                        new LinearGradient(l, b-handleRadius, l, b+handleRadius, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
                canvas.drawRect(l-handleRadius, b-handleRadius, l+handleRadius, b+handleRadius, paint);
                paint.setShader(
                        new LinearGradient(rt, b-handleRadius, rt, b+handleRadius, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
                canvas.drawRect(rt-handleRadius, b-handleRadius, rt+handleRadius, b+handleRadius, paint);
                // Clearing the shader lets the plain black color apply to the shadow pass.
                paint.setShader(null);

                // An OUTER blur paints only outside the shape, so the black pass adds a shadow
                // without darkening the gradient fill.
                paint.setMaskFilter(SHADOW_FILTER);
                paint.setColor(0xff000000);
                canvas.drawRect(l-handleRadius, t-handleRadius, l+handleRadius, t+handleRadius, paint);
                canvas.drawRect(rt-handleRadius, t-handleRadius, rt+handleRadius, t+handleRadius, paint);
                canvas.drawRect(l-handleRadius, b-handleRadius, l+handleRadius, b+handleRadius, paint);
                canvas.drawRect(rt-handleRadius, b-handleRadius, rt+handleRadius, b+handleRadius, paint);
                // Cleared before the outline pass and any later drawing, so nothing else is
                // blurred.
                paint.setMaskFilter(null);

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(GRAY_COLOR);
                canvas.drawRect(l-handleRadius, t-handleRadius, l+handleRadius, t+handleRadius, paint);
                canvas.drawRect(rt-handleRadius, t-handleRadius, rt+handleRadius, t+handleRadius, paint);
                canvas.drawRect(l-handleRadius, b-handleRadius, l+handleRadius, b+handleRadius, paint);
                canvas.drawRect(rt-handleRadius, b-handleRadius, rt+handleRadius, b+handleRadius, paint);
            } else {
                // handleRadius is half the bitmap height, so each image is centered vertically on
                // its corner; it is centered horizontally only when the bitmap is square.
                paint.setFilterBitmap(true);
                canvas.drawBitmap(
                        bitmap,
                        l - handleRadius,
                        t - handleRadius,
                        paint);
                canvas.drawBitmap(
                        bitmap,
                        rt - handleRadius,
                        t - handleRadius,
                        paint);
                canvas.drawBitmap(
                        bitmap,
                        l - handleRadius,
                        b - handleRadius,
                        paint);
                canvas.drawBitmap(
                        bitmap,
                        rt - handleRadius,
                        b - handleRadius,
                        paint);
            }
        } else {

            paint.setStyle(Paint.Style.STROKE);

            paint.setStrokeWidth(borderWidth);
            paint.setColor(GRAY_COLOR);

            if(width > inset || height > inset)
                canvas.drawRect(l, t, rt, b, paint);

            if (bitmap == null) {

                // With setup scale s, sw is 2s and lw is 13s. At s=1, l=100 and t=50, the top-left
                // outer box is (99,49)-(113,63) and the inner box is (102,52)-(113,63), leaving an
                // L 3 px thick and 14 px long.
                float sw = strokeWidth - density;
                float len = handleLength;
                float lw = len - density;

                paint.setStyle(Paint.Style.FILL);

                // top-left corner
                int x0a = Math.round(l - density);
                int x0b = Math.round(l + sw);
                int x0c = Math.round(l + lw);
                int y0a = Math.round(t - density);
                int y0b = Math.round(t + sw);
                int y0c = Math.round(t + lw);
                handleRect.set(x0a, y0a, x0c, y0c);
                handleRect2.set(x0b, y0b, x0c, y0c);
                drawCorner(canvas, handleRect, handleRect2, paint, 0);

                // top-right corner
                int x1a = Math.round(rt - lw);
                // Right corners mirror the left ones: the outer box reaches one unit past rt, and
                // the inner box stops sw short of rt.
                int x1b = Math.round(rt + density);
                int x1c = Math.round(rt - sw);
                handleRect.set(x1a, y0a, x1b, y0c);
                handleRect2.set(x1a, y0b, x1c, y0c);
                drawCorner(canvas, handleRect, handleRect2, paint, 2);

                // bottom-left corner
                int ya0 = Math.round(b - lw);
                // Bottom corners mirror the top ones in the same way about b.
                int ya1 = Math.round(b + density);
                int ya2 = Math.round(b - sw);
                handleRect.set(x0a, ya0, x0c, ya1);
                handleRect2.set(x0b, ya0, x0c, ya2);
                drawCorner(canvas, handleRect, handleRect2, paint, 1);

                // bottom-right corner
                handleRect.set(x1a, ya0, x1b, ya1);
                handleRect2.set(x1a, ya0, x1c, ya2);
                drawCorner(canvas, handleRect, handleRect2, paint, 3);
            } else {
                paint.setFilterBitmap(true);
                canvas.drawBitmap(
                        bitmap,
                        l - handleRadius,
                        t - handleRadius,
                        paint);
                canvas.drawBitmap(
                        bitmap,
                        rt - handleRadius,
                        t - handleRadius,
                        paint);
                canvas.drawBitmap(
                        bitmap,
                        l - handleRadius,
                        b - handleRadius,
                        paint);
                canvas.drawBitmap(
                        bitmap,
                        rt - handleRadius,
                        b - handleRadius,
                        paint);
            }
        }

        if (showMidHandles) {

            // Mid handles are bars of handleLength centered on each edge, reaching from density
            // outside the edge to sw inside it; they use the widened rect's centers and turn with
            // the canvas.
            float sw = strokeWidth - density;
            float len = handleLength;

            float mch = horizontalCenter;
            float mcv = verticalCenter;

            float hLeft = 0;
            float hRight = 0;
            float hTop = 0;
            float hBottom = 0;

            paint.setStyle(Paint.Style.FILL);

            // left
            hLeft = l;
            hRight = l + sw;
            handleRect.set(Math.round(hLeft - density), Math.round(mcv - len / 2f), Math.round(hRight), Math.round(mcv + len / 2f));
            drawHandle(canvas, handleRect, paint);

            // right
            hLeft = rt - sw;
            hRight = rt + density;
            handleRect.set(Math.round(hLeft), Math.round(mcv - len / 2f), Math.round(hRight), Math.round(mcv + len / 2f));
            drawHandle(canvas, handleRect, paint);

            // top
            hTop = t;
            hBottom = t + sw;
            handleRect.set(Math.round(mch - len / 2f), Math.round(hTop - density), Math.round(mch + len / 2f), Math.round(hBottom));
            drawHandle(canvas, handleRect, paint);

            // bottom
            hTop = b - sw;
            hBottom = b + density;
            handleRect.set(Math.round(mch - len / 2f), Math.round(hTop), Math.round(mch + len / 2f), Math.round(hBottom));
            drawHandle(canvas, handleRect, paint);
        }
        if(isRotated()) {
            canvas.restore();
        }
    }

    private void drawHandle(Canvas canvas, Rect rect, Paint paint) {
        // Paints a white box grown by inset on every side, then the handle color over the original
        // box, leaving a white rim inset px wide.
        int i = (int) inset;
        Rect expanded = expandedRect;
        expanded.set(rect.left - i, rect.top - i, rect.right + i, rect.bottom + i);
        paint.setColor(0xffffffff);
        canvas.drawRect(expanded, paint);
        paint.setColor(handleColor);
        canvas.drawRect(rect, paint);
    }

    // corner: 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right
    private void drawCorner(Canvas canvas, Rect rect, Rect clipInner, Paint paint, int corner) {
        // rect is the corner's outer box and clipInner the part cut out of it; the result is a
        // dark L with a white rim.
        int i = (int) inset;

        canvas.save();
        Rect expanded = expandedRect;
        Rect clipOuter = clipRect;
        expanded.set(rect.left - i, rect.top - i, rect.right + i, rect.bottom + i);

        // clipOuter is clipInner shifted by inset toward the rect's interior (right and down for
        // top-left), so the white L also extends inset past the dark L's inner sides.
        switch (corner) {
            case 0:
                clipOuter.set(clipInner.left + i, clipInner.top + i, clipInner.right + i, clipInner.bottom + i);
                break;
            case 1:
                clipOuter.set(clipInner.left + i, clipInner.top - i, clipInner.right + i, clipInner.bottom - i);
                break;
            case 2:
                clipOuter.set(clipInner.left - i, clipInner.top + i, clipInner.right - i, clipInner.bottom + i);
                break;
            case 3:
                clipOuter.set(clipInner.left - i, clipInner.top - i, clipInner.right - i, clipInner.bottom - i);
                break;
        }

        // White is clipped to expanded minus clipOuter, then dark to rect minus clipInner; dark is
        // drawn second, so the white shows only as the rim.
        canvas.clipRect(expanded);
        canvas.clipRect(clipOuter, Region.Op.DIFFERENCE);
        paint.setColor(0xffffffff);
        canvas.drawRect(expanded, paint);
        canvas.drawRect(clipOuter, paint);
        // Each pass restores the canvas, so its difference clip does not carry over to the next
        // corner.
        canvas.restore();

        canvas.save();
        canvas.clipRect(rect);
        canvas.clipRect(clipInner, Region.Op.DIFFERENCE);
        paint.setColor(handleColor);
        canvas.drawRect(rect, paint);
        canvas.drawRect(clipInner, paint);
        canvas.restore();
    }

    public final void setup(Rect r, RectF bounds, boolean fixed, float rotateD) {

        rotation = rotateD;

        // Stored by reference, not copied; resize later writes into this caller-owned object.
        this.bounds = bounds;
        originalRect = new RectF(r);

        fixedAspect = fixed;

        aspectRatio = this.bounds.width() / this.bounds.height();

        RectF displayRect = this.bounds;

        if(rect == null)
            rect = new Rect();
        // rect starts as bounds rounded to whole pixels.
        rect.set(Math.round(displayRect.left), Math.round(displayRect.top), Math.round(displayRect.right), Math.round(displayRect.bottom));

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The scale converts to screen units; e.g. averageDpi 320 gives 2, so strokeWidth is 6,
        // handleLength 28, and density and inset 2.
        float scale = ScreenConfig.averageDpi / 160F;
        strokeWidth = 3F * scale;
        handleLength = 14F * scale;
        density = scale * 1;
        inset = density;
        // Integer half of the bitmap height, e.g. 29 px gives 14, or 14 when there is no bitmap.
        handleRadius = bitmap != null ? (bitmap.getHeight() / 2) : 14;
        handleColor = Color.parseColor("#2b333e");

        // Each setup resets the interaction mode.
        modifyMode = ModifyMode.None;
    }

    public final void setModifyMode(ModifyMode mode) {
        // Redraws only on a real change, so repeated calls with the same mode do nothing.
        if (mode != modifyMode) {
            modifyMode = mode;

            if (view != null) {
                view.invalidate();
            }
        }
    }

    private boolean isRectMode() { return cropType == 0; }

    private boolean isRotated() { return rotation != 0f; }

    /**
     * Fresh float copy of rect; rect must be non-null, which setup ensures.
     */
    private RectF toRectF() { return new RectF(rect.left, rect.top, rect.right, rect.bottom); }

}
