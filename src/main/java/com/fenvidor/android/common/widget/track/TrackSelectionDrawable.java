/*
 * Draws a selection frame with four corner resize bitmaps and an optional rotation handle around
 * the target, and turns touch gestures into moves, resizes and rotations of that frame. onDown
 * hit-tests the touch with hitTest and passes the result to setState, which snapshots the current
 * bounds and rotation into startBounds and startRotation. onScroll rebuilds the frame or angle
 * from that snapshot and the whole drag from the first event to the current one. onUp hands a
 * changed rotation to the provider through applyChange, reloads everything from the target and
 * returns to STATE_NORMAL. Bounds, rotation and showRotation are otherwise refreshed from the
 * provider whenever the target changes or onRefresh runs.
 */
package com.fenvidor.android.common.widget.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.common.util.PathPool;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DimensionUtils;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.NoninvertibleTransformException;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;

/**
 * <code>TrackSelectionDrawable</code> draws a selection frame with resize and rotation handles
 * around the tracked target and lets the user move, resize and rotate it with gestures.
 *
 * @param <T> the type of the tracked target
 */
public class TrackSelectionDrawable<T> extends GestureTracker<T> {
    /**
     * Gesture states, which double as hitTest results; STATE_NORMAL (0) means no handle was hit,
     * and STATE_RESIZE is the frame interior, which onScroll uses to move the whole frame rather
     * than resize it.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RESIZE = 1;
    private static final int STATE_RESIZE_EDGE_TOP_LEFT = 2;
    private static final int STATE_RESIZE_EDGE_TOP_RIGHT = 3;
    private static final int STATE_RESIZE_EDGE_BOTTOM_LEFT = 4;
    private static final int STATE_RESIZE_EDGE_BOTTOM_RIGHT = 5;
    private static final int STATE_ROTATION = 6;

    /**
     * Only stored here; all geometry below uses handleRadius.
     */
    public int handleSize;
    /**
     * Half of handleSize by integer division, so a handleSize of 15 gives 7; twice this value is
     * both the corner hit radius and the smallest frame side a corner drag can produce.
     */
    protected int handleRadius;

    protected final Paint paint;
    protected final TrackBoundsProvider<T> provider;

    /**
     * Current frame in drawable coordinates, before rotation; setBounds keeps right >= left and
     * bottom >= top.
     */
    protected final RectF bounds = new RectF();
    /**
     * Snapshot of bounds taken when a gesture starts, and empty while the state is STATE_NORMAL;
     * onScroll always works from this, never from the live bounds.
     */
    protected final RectF startBounds = new RectF();
    /**
     * Rotation in degrees about the frame center, in the same sense as Canvas.rotate.
     */
    protected float rotation;
    protected float startRotation;
    /**
     * Copied from provider.canRotate; controls whether the rotation handle is drawn and can be
     * hit.
     */
    private boolean showRotation;

    protected int state;
    protected final int handleColor = 0xFF005247;

    protected Bitmap resizeHandle;
    protected Bitmap rotateHandle;

    /**
     * Constructs a TrackSelectionDrawable instance with a handle size of 7.5dp.
     *
     * @param context A <code>Context</code>
     * @param provider An object which provides the information of the target.
     */
    public TrackSelectionDrawable(Context context, TrackBoundsProvider<T> provider) {
        // With a display density of 2.0 this gives Math.round(15.0), a handle size of 15 px and a
        // handleRadius of 7.
        this(
            context,
            provider,
            (int) Math.round(7.5 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Constructs a TrackSelectionDrawable instance
     *
     * @param context A <code>Context</code>
     * @param provider An object which provides the information of the target.
     * @param handleSize the size of the handle to draw at each corner of the selection
     */
    public TrackSelectionDrawable(Context context, TrackBoundsProvider<T> provider, int handleSize) {
        super(context);

        float displayDensity = context.getResources().getDisplayMetrics().density;

        // The outline is stroked 1dp wide in handleColor; drawHandles sets the style and color
        // again before each draw.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(handleColor);
        paint.setStrokeWidth(1.0f * displayDensity);
        paint.setStrokeCap(Paint.Cap.BUTT);

        // Both handle bitmaps are decoded once per instance and drawn with their top-left corner
        // offset by handleRadius from each anchor point.
        resizeHandle =
                BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.btn_handler_resize_new);
        rotateHandle =
                BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.btn_handler_rotation_new);

        this.provider = provider;
        handleRadius = handleSize / 2;
        this.handleSize = handleSize;
        this.paint = paint;
        rotation = 0;
    }

    /**
     * Hit-tests against the live frame, rotation and rotation-handle visibility.
     */
    public int getHandleAt(MotionEvent e) {
        return hitTest(e, bounds, rotation, showRotation);
    }

    /**
     * Returns a state constant for the handle under the touch, or 0 when there is no target or
     * nothing is hit. Corners are checked first, then the rotation handle, then the interior.
     */
    public final int hitTest(MotionEvent e, RectF bounds, float rotation, boolean showRotation) {
        int handle = 0;
        if (null != target) {
            float left = bounds.left;
            float top = bounds.top;
            float right = bounds.right;
            float bottom = bounds.bottom;

            int radiusX2 = handleRadius * 2;

            // a too small frame is widened symmetrically so that the handles stay hittable
            float width = right - left - radiusX2 * 2;
            // With handleRadius 7, radiusX2 is 14 and a frame 10 wide gives 10 - 28 = -18; half of
            // that moves left out by 9 and right out by 9, so the hit frame is 28 wide. The
            // widening is symmetric, so the center used for rotation does not move.
            if (width < 0) {
                width *= 0.5f;
                left += width;
                right -= width;
            }
            float height = bottom - top - radiusX2 * 2;
            if (height < 0) {
                height *= 0.5f;
                top += height;
                bottom -= height;
            }

            float centerX = (right - left) * 0.5f + left;

            float filteredX = e.getX();
            float filteredY = e.getY();
            // The frame is drawn rotated by rotation about its center, so rotating the touch by
            // -rotation about the same center lets the axis-aligned tests below be used.
            if (0 != rotation) {
                // map the touch point back into the unrotated frame
                float[] points = new float[] {filteredX, filteredY};
                Matrix matrix = new Matrix();
                matrix.setRotate(
                        -rotation,
                        centerX,
                        (bottom - top) * 0.5f + top);
                matrix.mapPoints(points);
                filteredX = points[0];
                filteredY = points[1];
            }

            // Each corner zone is a square reaching radiusX2 on every side of the corner; bottom
            // is tested before top, so bottom corners win where bands could meet.
            if (Math.abs(filteredY - bottom) < radiusX2) {
                if (Math.abs(filteredX - right) < radiusX2) {
                    handle = STATE_RESIZE_EDGE_BOTTOM_RIGHT;
                } else if (Math.abs(filteredX - left) < radiusX2) {
                    handle = STATE_RESIZE_EDGE_BOTTOM_LEFT;
                }
            } else if (Math.abs(filteredY - top) < radiusX2) {
                if (Math.abs(filteredX - right) < radiusX2) {
                    handle = STATE_RESIZE_EDGE_TOP_RIGHT;
                } else if (Math.abs(filteredX - left) < radiusX2) {
                    handle = STATE_RESIZE_EDGE_TOP_LEFT;
                }
            }
            // The rotation handle is checked only when no corner matched, and only within radiusX2
            // of the handle drawn above the top edge's midpoint.
            if (handle == 0 && showRotation && Math.abs(filteredX - centerX) < radiusX2) {
                // The hit zone centers vertically on top - handleRadius - 10dp, the same 10dp gap
                // drawHandles leaves above the top edge.
                float separate = DimensionUtils.dipToPx(10.0f);
                if (Math.abs(filteredY - (top - handleRadius - separate)) < radiusX2) {
                    handle = STATE_ROTATION;
                }
            }
            // Only a touch strictly inside the widened frame counts as a move; points on an edge
            // outside a corner zone return 0.
            if (handle == 0
                    && filteredX > left
                    && filteredX < right
                    && filteredY > top
                    && filteredY < bottom) {
                handle = STATE_RESIZE;
            }
        }
        return handle;
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        // Reloads bounds, rotation and handle visibility from the current target.
        updateFromTarget(target);
    }

    /**
     * A null target, or a provider returning null bounds, collapses the frame to an empty rect at
     * the origin; a null target also resets rotation to 0 and hides the rotation handle. Any
     * rotation set during a drag is replaced by the provider's value.
     */
    public void updateFromTarget(T target) {
        RectF bounds = null;
        float rotation = 0;
        boolean showRotation = false;
        if (null != target) {
            bounds = provider.getBounds(target);
            rotation = provider.getRotation(target);
            showRotation = provider.canRotate(target);
        }
        if (null == bounds) {
            setBounds(0f, 0f, 0f, 0f);
        } else {
            setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        setRotation(rotation);
        this.showRotation = showRotation;
        invalidateSelf();
    }

    @Override
    public boolean onUp(MotionEvent e) {
        // startRotation is read here before setState(STATE_NORMAL) resets it to 0.
        if (state == STATE_ROTATION) {

            T target = this.target;
            float oldValue = this.startRotation;
            float newValue = this.rotation;
            if (newValue != oldValue) {
                // The provider receives both angles, e.g. 0 and 90 after a quarter turn, and the
                // frame is then reloaded so it shows the provider's result.
                provider.applyChange(target, oldValue, newValue);
                updateFromTarget(target);
            }
            setState(STATE_NORMAL);
            return true;
        } else if (state != STATE_NORMAL) {

            T target = this.target;
            RectF startBounds = this.startBounds;
            RectF bounds = this.bounds;
            if (bounds.left != startBounds.left
                    || bounds.top != startBounds.top
                    || bounds.right != startBounds.right
                    || bounds.bottom != startBounds.bottom) {

                updateFromTarget(target);
            }
            setState(STATE_NORMAL);
            return true;
        }
        // Returning false means no gesture of this drawable was active, so the up event is left
        // unconsumed.
        return false;
    }

    @Override
    public void clear() {
        // Setting a null target notifies listeners and collapses the frame; the state is reset
        // afterwards so any snapshot is discarded.
        super.clear();
        setState(STATE_NORMAL);
    }

    @Override
    public final void notifyChanged(T previous, T target) {
        // The listener is called before the frame is reloaded, so it still sees the bounds and
        // rotation of the previous target.
        super.notifyChanged(previous, target);
        updateFromTarget(target);
    }

    private void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    /**
     * The provider decides which target lies at the point; setTarget notifies only if the result
     * differs from the current target by equals, and a null result deselects.
     */
    public void selectAt(float x, float y) {
        T next = provider.findAt(x, y);
        if (null == next) {
            next = provider.findAt(x, y);
        }
        setTarget(next);
    }

    private void setBounds(float left, float top, float right, float bottom) {
        // Inverted edges collapse instead of flipping: left 50 and right 40 give a zero-width
        // frame at 50.
        if (left > right) right = left;
        if (top > bottom) bottom = top;
        bounds.set(left, top, right, bottom);
        invalidateSelf();
    }

    /**
     * Entering any non-normal state copies bounds and rotation as the gesture's starting point;
     * returning to normal empties the snapshot. Passing the current state again changes nothing,
     * so the snapshot is taken only on a transition.
     */
    public void setState(int state) {
        if (this.state != state) {
            RectF startBounds = this.startBounds;
            float startRotation;
            if (state == STATE_NORMAL) {
                startBounds.setEmpty();
                startRotation = 0;
            } else {
                startBounds.set(bounds);
                startRotation = rotation;
            }
            this.startRotation = startRotation;
            this.state = state;
        }
    }

    public final int getTrackState() {
        return state;
    }

    /**
     * Draws around the given frame rather than the live fields; nothing is drawn without a target.
     * The canvas is saved and restored so the rotation affects only this drawing.
     */
    public final void drawHandles(
            Canvas canvas, final RectF bounds, final float rotation, boolean showRotation) {
        if (null != target) {
            float left = bounds.left;
            float top = bounds.top;
            float right = bounds.right;
            float bottom = bounds.bottom;

            int handleSizeX2 = handleRadius * 2;
            // Unlike hitTest, the drawn frame is widened only to 2 * handleRadius: with
            // handleRadius 7 a 10-wide frame gives -4, and moving each side out by 2 yields 14.
            float width = right - left - handleSizeX2;
            if (width < 0) {
                width *= 0.5f;
                left += width;
                right -= width;
            }
            float height = bottom - top - handleSizeX2;
            if (height < 0) {
                height *= 0.5f;
                top += height;
                bottom -= height;
            }
            width = right - left;
            height = bottom - top;

            float centerX = left + width * 0.5f;
            float centerY = top + height * 0.5f;

            canvas.save();
            canvas.rotate(rotation, centerX, centerY);

            final Paint paint = this.paint;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(handleColor);
            // A frame exactly 14 by 14 after widening shows only the four handle bitmaps; the
            // outline appears once either side is larger.
            if (width > handleSizeX2 || height > handleSizeX2) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
            paint.setFilterBitmap(true);
            canvas.drawBitmap(resizeHandle, left - handleRadius, top - handleRadius, paint);
            canvas.drawBitmap(resizeHandle, right - handleRadius, top - handleRadius, paint);
            canvas.drawBitmap(resizeHandle, left - handleRadius, bottom - handleRadius, paint);
            canvas.drawBitmap(resizeHandle, right - handleRadius, bottom - handleRadius, paint);
            if (showRotation) {
                // The rotation handle's top-left sits at handleRadius left of the center and 2 *
                // handleRadius plus 10dp above the top edge, matching the zone hitTest checks.
                float separate = DimensionUtils.dipToPx(10.0f);
                canvas.drawBitmap(
                        rotateHandle,
                        centerX - handleRadius,
                        top - handleRadius * 2 - separate,
                        paint);
            }
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != target) {
            drawHandles(canvas, bounds, rotation, showRotation);
        }
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {}

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A miss tries to select whatever target lies under the touch; the state stays
        // STATE_NORMAL and false is returned even when a new target is selected, so only a hit on
        // the frame or a handle consumes the event.
        int state = getHandleAt(e);
        if (state == STATE_NORMAL) {
            selectAt(e.getX(), e.getY());
        }
        setState(state);
        return state != STATE_NORMAL;
    }

    /**
     * Uses e1, the down event, and e2, the current event, so each call applies the total drag
     * since onDown to startBounds; distanceX and distanceY are not used.
     */
    @Override
    public boolean onScroll(
            MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        final int state = this.state;
        final T target = this.target;
        if (state != STATE_NORMAL && target != null) {

            switch (state) {
                case STATE_ROTATION:
                    {
                        // atan2 measures from the positive x axis, and adding 450 rotates the zero
                        // to straight up and keeps the value positive before the modulo. A touch
                        // directly above the center gives -90 + 450 = 360, which becomes 0; a
                        // touch to the right gives 450 % 360 = 90.
                        float x = e2.getX();
                        float y = e2.getY();
                        float cx = startBounds.centerX();
                        float cy = startBounds.centerY();
                        float rotation =
                                ((float) (Math.atan2(y - cy, x - cx)
                                        * 180
                                        / Math.PI)
                                        + 450.f)
                                        % 360.f;

                        setRotation(rotation);

                    }
                    return true;
                default:
                    {
                        float changeX = e2.getX() - e1.getX();
                        float changeY = e2.getY() - e1.getY();

                        RectF bounds = this.startBounds;
                        float left = bounds.left;
                        float top = bounds.top;
                        float right = bounds.right;
                        float bottom = bounds.bottom;
                        int handleSizeX2 = handleRadius * 2;

                        switch (state) {
                            case STATE_RESIZE:
                                {
                                    // Moving shifts all four edges by the same drag, so the size
                                    // is kept.
                                    left += changeX;
                                    top += changeY;
                                    right += changeX;
                                    bottom += changeY;
                                }
                                break;
                            default:
                                {
                                    // The drag is mapped back through the inverse rotation about
                                    // the snapshot center so it runs along the frame's own axes.
                                    // At a rotation of 90, a 10 px drag to the right becomes a
                                    // change of 0 in x and -10 in y.
                                    if (0 != this.rotation) {
                                        try {
                                            // measure the drag in the unrotated frame
                                            AffineTransform at =
                                                    AffineTransform.getRotateInstance(
                                                                    Math.toRadians(this.rotation),
                                                                    bounds.centerX(),
                                                                    bounds.centerY())
                                                            .createInverse();
                                            Point2D.Float sp = new Point2D.Float(e1.getX(), e1.getY());
                                            Point2D.Float ep = new Point2D.Float(e2.getX(), e2.getY());

                                            at.transform(sp, sp);
                                            at.transform(ep, ep);

                                            changeX = (float) ep.x - (float) sp.x;
                                            changeY = (float) ep.y - (float) sp.y;

                                            switch (state) {
                                                case STATE_RESIZE_EDGE_TOP_LEFT:
                                                    {
                                                        // Corner drags move only the two edges next to that
                                                        // corner and stop 2 * handleRadius from the opposite
                                                        // edges; with handleRadius 7, left 0 and right 20, a
                                                        // drag of +30 gives min(30, 6) = 6.
                                                        left = Math.min(left + changeX, right - handleSizeX2);
                                                        top = Math.min(top + changeY, bottom - handleSizeX2);
                                                    }
                                                    break;
                                                case STATE_RESIZE_EDGE_TOP_RIGHT:
                                                    {
                                                        top = Math.min(top + changeY, bottom - handleSizeX2);
                                                        right = Math.max(right + changeX, left + handleSizeX2);
                                                    }
                                                    break;
                                                case STATE_RESIZE_EDGE_BOTTOM_LEFT:
                                                    {
                                                        left = Math.min(left + changeX, right - handleSizeX2);
                                                        bottom = Math.max(bottom + changeY, top + handleSizeX2);
                                                    }
                                                    break;
                                                case STATE_RESIZE_EDGE_BOTTOM_RIGHT:
                                                    {
                                                        right = Math.max(right + changeX, left + handleSizeX2);
                                                        bottom = Math.max(bottom + changeY, top + handleSizeX2);
                                                    }
                                                    break;
                                            }

                                            // The resized frame is rotated about the old center to
                                            // find where it would appear, then rotated back about
                                            // the center of that result. The new left and top keep
                                            // the corner opposite the dragged one fixed on screen,
                                            // even though rotation is applied about the new
                                            // center.
                                            Rectangle2D.Float result =
                                                    new Rectangle2D.Float(
                                                            left, top, right - left, bottom - top);

                                            // rotate the resized frame around the old center, then
                                            // unrotate it around its own center to get the new bounds
                                            AffineTransform at1 =
                                                    AffineTransform.getRotateInstance(
                                                            Math.toRadians(this.rotation),
                                                            bounds.centerX(),
                                                            bounds.centerY());
                                            GeneralPath path = PathPool.obtain(result);
                                            path.transform(at1);
                                            RectangularShape cb = path.getBounds2D();
                                            at1 =
                                                    AffineTransform.getRotateInstance(
                                                                    Math.toRadians(this.rotation),
                                                                    cb.getCenterX(),
                                                                    cb.getCenterY())
                                                            .createInverse();
                                            path.transform(at1);

                                            cb = path.getBounds2D();

                                            left = (float) cb.getX();
                                            top = (float) cb.getY();
                                            // Width and height are taken from the clamped
                                            // rectangle rather than from the path bounds, so the
                                            // minimum size set above is kept.
                                            right = (float) (left + result.getWidth());
                                            bottom = (float) (top + result.getHeight());
                                            PathPool.release(path);
                                        } catch (NoninvertibleTransformException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        // Without rotation the screen drag already runs along the
                                        // frame's axes and the same corner clamps apply directly.
                                        switch (state) {
                                            case STATE_RESIZE_EDGE_TOP_LEFT:
                                                {
                                                    left = Math.min(left + changeX, right - handleSizeX2);
                                                    top = Math.min(top + changeY, bottom - handleSizeX2);
                                                }
                                                break;
                                            case STATE_RESIZE_EDGE_TOP_RIGHT:
                                                {
                                                    top = Math.min(top + changeY, bottom - handleSizeX2);
                                                    right = Math.max(right + changeX, left + handleSizeX2);
                                                }
                                                break;
                                            case STATE_RESIZE_EDGE_BOTTOM_LEFT:
                                                {
                                                    left = Math.min(left + changeX, right - handleSizeX2);
                                                    bottom = Math.max(bottom + changeY, top + handleSizeX2);
                                                }
                                                break;
                                            case STATE_RESIZE_EDGE_BOTTOM_RIGHT:
                                                {
                                                    right = Math.max(right + changeX, left + handleSizeX2);
                                                    bottom = Math.max(bottom + changeY, top + handleSizeX2);
                                                }
                                                break;
                                        }
                                    }
                                }
                        }
                        // Only the live frame changes while dragging; the provider is not told
                        // about a move or resize here.
                        setBounds(left, top, right, bottom);
                    }
                    return true;
            }
        }
        return false;
    }
}
