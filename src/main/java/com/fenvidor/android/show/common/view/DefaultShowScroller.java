/*
 * Hosts one child that may be larger than the view on either axis, and lets the user pan it by
 * dragging, flinging, focus moves and edge jumps. onInterceptTouchEvent decides when a gesture
 * becomes a drag. onTouchEvent then clamps each move to the child's bounds, scrolls, and on
 * release may start a fling on the shared Scroller. Focus changes reach requestChildFocus, which
 * scrolls the focused view into sight at once or, while a layout is pending, stores it for
 * onLayout. onLayout places the child by its gravity and, when the child overflows, sets the
 * scroll so the gravity position shows. Touch listeners get a code for each drag phase, and
 * ZoomStateListener instances hear when a fling starts or when a new touch stops a running scroll.
 */
package com.fenvidor.android.show.common.view;

import com.fenvidor.android.show.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.widget.FastScroller;
import com.fenvidor.android.common.widget.event.ScrollListener;
import com.fenvidor.android.show.ShowActivity;

import java.util.ArrayList;

/**
 * Zero or one direct child is allowed: every addView overload throws once a child exists, and many
 * methods read getChildAt(0) as the content.
 */
public class DefaultShowScroller extends FrameLayout {
    /**
     * Id of the pointer whose motion drives the drag; -1 means no pointer is tracked, and
     * onInterceptTouchEvent ignores moves while it is -1.
     */
    private int activePointerId;
    /**
     * When false, onLayout neither applies the gravity scroll for an oversized child nor scrolls a
     * pending focused view into sight.
     */
    public boolean adjustScrollOnLayout;
    /**
     * Time of the last smoothScrollBy call, in AnimationUtils.currentAnimationTimeMillis() units;
     * a new call within 250 ms of it jumps instead of animating.
     */
    private long lastScrollTime;
    /**
     * Last pointer position seen; each applied move scrolls by the difference from it and then
     * replaces it.
     */
    protected float lastMotionX;
    protected float lastMotionY;

    /**
     * Scratch rectangle shared by the focus, key and size-change code; each user overwrites it, so
     * its contents hold only until the next such call.
     */
    private final Rect tempRect = new Rect();

    /**
     * Drives both smoothScrollBy animations and flings; a touch down aborts whatever it is
     * running.
     */
    protected Scroller scroller;

    /**
     * True from the moment a drag is recognised until up or cancel; onInterceptTouchEvent returns
     * it, so while it is true the children stop receiving the gesture.
     */
    private boolean isDragging;
    /**
     * Distance in pixels a pointer must move on either axis before onInterceptTouchEvent treats
     * the gesture as a drag.
     */
    protected int touchSlop;
    /**
     * Selects animated rather than instant scrolling in the edge jumps and in onSizeChanged.
     */
    public boolean useSmoothScroll;
    /** Whether a released drag may fling (ZoomScrollView turns it off). */
    protected boolean flingEnabled = true;

    /**
     * Filled from the foreground drawable's padding in onLayout and added to the view padding when
     * placing the child; stays all zero when there is no foreground.
     */
    private Rect foregroundPadding;
    /**
     * Focused view whose scroll-into-view was put off because a layout was pending; onLayout
     * scrolls to it if it is still inside this view, then clears it.
     */
    private View pendingFocusChild;
    /**
     * Set by requestLayout and cleared in onLayout; while true, child positions may be stale, so
     * requestChildFocus defers scrolling.
     */
    private boolean layoutRequested;
    /**
     * While true, requestChildFocus does not scroll toward the newly focused view.
     */
    protected boolean suppressFocusScroll;

    /**
     * Optional fast-scroll thumb; when set, it sees touches before the drag logic and is drawn
     * over the content.
     */
    public FastScroller fastScroller;
    boolean scrollByKey;

    /**
     * Obtained lazily on the first handled touch, and recycled on up, on cancel, or when the
     * active pointer is lifted.
     */
    protected VelocityTracker velocityTracker;
    /**
     * Told of drag phases through setScrollOffset: 0 on down, 2 on each applied move, 1 when a
     * drag is released and -1 when a drag is cancelled.
     */
    protected ArrayList<ScrollListener> touchListeners;
    /**
     * Created by the first addScrollListener call and null until then; onZoomStart fires when a
     * fling begins, and onZoomEnd fires when a new touch stops a running scroll.
     */
    protected ArrayList<ZoomStateListener> scrollListeners;
    /**
     * Set to 0 on a touch down, 1 while a drag moves the content, and 2 once a fling starts.
     */
    protected int scrollState;

    /**
     * Null until setTextureResource is called; when set, onDraw fills the whole canvas with its
     * tiled bitmap behind the child.
     */
    private Paint texturePaint;

    public DefaultShowScroller(Context context) {
        this(context, (AttributeSet)null);
    }

    public DefaultShowScroller(Context context, AttributeSet attrs) {
        // Passes the platform webViewStyle theme attribute as the default style, so values that
        // attribute supplies apply to this view.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public DefaultShowScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts as if a layout were pending, so focus requests made before the first layout wait
        // for onLayout instead of scrolling against unmeasured children.
        this.layoutRequested = true;
        this.pendingFocusChild = null;
        this.isDragging = false;
        this.useSmoothScroll = true;
        this.activePointerId = -1;
        this.adjustScrollOnLayout = true;
        this.scrollByKey = false;
        this.foregroundPadding = new Rect();
        // The touch listener list always exists, unlike scrollListeners, so the touch code
        // iterates it without a null check.
        this.touchListeners = new ArrayList<>(1);
        this.initScroller();
    }

    /**
     * Public and called from the constructor; calling it again replaces the Scroller, dropping any
     * running animation, and re-reads the touch slop.
     */
    public void initScroller() {
        this.scroller = new Scroller(this.getContext());
        // In right-to-left layouts the vertical scrollbar moves to the left side
        // (SCROLLBAR_POSITION_LEFT).
        if (LayoutDirectionUtil.isRtl(this.getContext())) {
            this.setVerticalScrollbarPosition(1);
        }

        this.setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS gives the child tree first chance at focus; this view takes
        // focus only when no descendant wants it.
        this.setDescendantFocusability(262144);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw is where the texture paint
        // is drawn.
        this.setWillNotDraw(false);
        ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Returns delta unchanged whatever the position and range are; the method is public and
     * non-final, so a subclass can reshape it.
     */
    public int adjustScrollDelta(int delta, int position, int range) {
        return delta;
    }

    /** Whether a drag of the content is in progress. */
    public final boolean isDragging() {
        return this.isDragging;
    }

    /**
     * Always false here, so onTouchEvent applies every move; when an override returns true, moves
     * still update the last position but scroll nothing.
     */
    public boolean isDragBlocked() {
        return false;
    }

    /**
     * Fades in proportion to how much content lies below the visible area, up to the fading
     * length. Example: child bottom 1000, scrollY 500, height 480, no bottom padding and fading
     * length 40 give a span of 20 and a strength of 0.5; with 40 or more pixels left, the strength
     * is 1.
     */
    public float getBottomFadingEdgeStrength() {
        if (this.getChildCount() == 0) {
            return 0.0F;
        } else {
            int fadingLength = this.getVerticalFadingEdgeLength();
            int height = this.getHeight();
            int paddingBottom = this.getPaddingBottom();
            int span = this.getChildAt(0).getBottom() - this.getScrollY() - (height - paddingBottom);
            return span < fadingLength ? (float) span / (float) fadingLength : 1.0F;
        }
    }

    /**
     * Strength grows with the horizontal scroll offset: scrollX 10 over a fading length of 40
     * gives 0.25, and from 40 on it is 1.
     */
    public float getLeftFadingEdgeStrength() {
        if (this.getChildCount() == 0) {
            return 0.0F;
        } else {
            int fadingLength = this.getHorizontalFadingEdgeLength();
            return this.getScrollX() < fadingLength ? (float) this.getScrollX() / (float) fadingLength : 1.0F;
        }
    }

    /**
     * Same rule as the bottom edge, on the horizontal axis: the span is the child's right edge
     * minus the visible right edge inside the right padding.
     */
    public float getRightFadingEdgeStrength() {
        if (this.getChildCount() == 0) {
            return 0.0F;
        } else {
            int fadingLength = this.getHorizontalFadingEdgeLength();
            int width = this.getWidth();
            int paddingRight = this.getPaddingRight();
            int span = this.getChildAt(0).getRight() - this.getScrollX() - (width - paddingRight);
            return span < fadingLength ? (float) span / (float) fadingLength : 1.0F;
        }
    }

    /**
     * Mirrors the left edge for scrollY, and returns 0 when there is no child.
     */
    public float getTopFadingEdgeStrength() {
        if (this.getChildCount() == 0) {
            return 0.0F;
        } else {
            int fadingLength = this.getVerticalFadingEdgeLength();
            return this.getScrollY() < fadingLength ? (float) this.getScrollY() / (float) fadingLength : 1.0F;
        }
    }

    private boolean hasChildren() {
        return this.getChildCount() > 0;
    }

    /**
     * Walks up the parent chain from child until it meets parent or reaches a parent that is not a
     * ViewGroup; a view counts as its own descendant.
     */
    private boolean isDescendantOf(View child, View parent) {
        if (child == parent) {
            return true;
        } else {
            ViewParent viewParent = child.getParent();
            return viewParent instanceof ViewGroup && isDescendantOf((View) viewParent, parent);
        }
    }

    /**
     * Converts the view's drawing rectangle into this view's content coordinates, then scrolls
     * instantly by the smallest amount that brings it inside the fading-edge insets; the delta
     * helpers read getChildAt(0), so a child must exist.
     */
    private void scrollToView(View view) {
        view.getDrawingRect(this.tempRect);
        this.offsetDescendantRectToMyCoords(view, this.tempRect);
        int deltaY = this.computeVerticalScrollDelta(this.tempRect);
        int deltaX = this.computeHorizontalScrollDelta(this.tempRect);
        if (deltaY != 0 || deltaX != 0) {
            this.scrollBy(deltaX, deltaY);
        }

    }

    /**
     * Scrollable means the child plus this view's padding is wider or taller than the view.
     * Example: a 1200 px wide child in a 1000 px view with no padding is scrollable. With no child
     * the answer is false, which also makes onTouchEvent ignore every touch.
     */
    public boolean isContentScrollable() {
        View child = this.getChildAt(0);
        if (child != null) {
            int childWidth = child.getWidth();
            int childHeight = child.getHeight();
            if (this.getWidth() < childWidth + this.getPaddingLeft() + this.getPaddingRight() || this.getHeight() < childHeight + this.getPaddingTop()
                    + this.getPaddingBottom()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each call decodes the resource again and puts a new repeating shader on a reused paint; it
     * does not invalidate, so the new texture appears on the next draw.
     */
    public void setTextureResource(Resources resources, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (this.texturePaint == null) {
            this.texturePaint = new Paint();
        }

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.texturePaint.setShader(shader);
    }

    /**
     * Acts only on key events that nothing below handled. When the content fits and this view
     * itself holds focus, any such event moves focus down (FOCUS_DOWN) to the next focusable
     * descendant. When the content is scrollable, the event is left unhandled.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (handled) {
            return true;
        } else {
            this.tempRect.setEmpty();
            if (!this.isContentScrollable()) {
                if (this.isFocused()) {
                    // Passing null instead of this container makes the finder start from the edge
                    // of the hierarchy rather than from the container's own position.
                    View focused = this.findFocus();
                    if (focused == this) {
                        focused = null;
                    }

                    focused = FocusFinder.getInstance().findNextFocus(this, focused, 130);
                    if (focused != null && focused != this && focused.requestFocus(130)) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * All four addView overloads share one rule: adding a second direct child throws
     * IllegalStateException before anything is added.
     */
    public void addView(View child) {
        if (this.getChildCount() > 0) {
            throw new IllegalStateException("TFScrollView can host only one direct child");
        } else {
            super.addView(child);
        }
    }

    public void addView(View child, int index) {
        if (this.getChildCount() > 0) {
            throw new IllegalStateException("TFScrollView can host only one direct child");
        } else {
            super.addView(child, index);
        }
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        if (this.getChildCount() > 0) {
            throw new IllegalStateException("TFScrollView can host only one direct child");
        } else {
            super.addView(child, params);
        }
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (this.getChildCount() > 0) {
            throw new IllegalStateException("TFScrollView can host only one direct child");
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * The texture is painted before super.onDraw, so it lies under anything the base class or the
     * children draw.
     */
    public void onDraw(Canvas canvas) {
        if (this.texturePaint != null) {
            canvas.drawPaint(this.texturePaint);
        }
        super.onDraw(canvas);
    }

    /**
     * The fast scroller is drawn after super.draw, that is after the children and the foreground,
     * so it stays on top.
     */
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.fastScroller != null) {
            this.fastScroller.draw(canvas);
        }
    }

    /**
     * Decides whether to take the gesture from the children. The fast scroller has first claim;
     * then, if the activity's current gesture handler is dragging, this view never intercepts. The
     * context must be a ShowActivity, or the cast throws ClassCastException.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.fastScroller != null && this.fastScroller.interceptTouchEvent(event)) {
            return true;
        } else if (((ShowActivity)this.getContext()).getTouchDispatcher().currentGestureHandler().isDragging) {
            return false;
        } else {
            int action = event.getAction();
            // A move while a drag is already recognised is taken at once, skipping the slop check
            // below.
            if (action == 2 && this.isDragging) {
                return true;
            } else if (!this.isContentScrollable()) {
                this.isDragging = false;
                return false;
            } else {
                // Masking with 255 (ACTION_MASK) keeps the action and drops the pointer-index
                // bits, so secondary pointer-up events reach their own case.
                switch (action & 255) {
                    case 0:
                        float downX = event.getX();
                        float downY = event.getY();
                        if (!this.hasChildren()) {
                            this.isDragging = false;
                            break;
                        }

                        this.lastMotionX = downX;
                        this.lastMotionY = downY;
                        this.activePointerId = event.getPointerId(0);
                        // A touch that lands while a fling or smooth scroll is still running
                        // counts as a drag at once, so the children never see that tap.
                        this.isDragging = !this.scroller.isFinished();
                        break;
                    case 1:
                    case 3:
                        this.isDragging = false;
                        this.activePointerId = -1;
                        break;
                    case 2:
                        // Moves that come before a recorded down have no reference point and are
                        // ignored.
                        if (this.activePointerId != -1) {
                            float moveX = event.getX();
                            float moveY = event.getY();
                            int distanceX = (int) Math.abs(moveX - this.lastMotionX);
                            int distanceY = (int) Math.abs(moveY - this.lastMotionY);
                            // Either axis passing touchSlop starts the drag. Example: with a slop
                            // of 16, a move of 10 px right and 20 px down starts it. The last
                            // position is reset here, so the first scroll step leaves out the slop
                            // distance.
                            if (distanceX > this.touchSlop || distanceY > this.touchSlop) {
                                this.isDragging = true;
                                this.lastMotionX = moveX;
                                this.lastMotionY = moveY;
                            }
                        }
                        break;
                    // ACTION_POINTER_UP means another finger lifted; if it was the tracked one,
                    // tracking moves to a remaining pointer.
                    case 6:
                        this.handlePointerUp(event);
                }

                return this.isDragging;
            }
        }
    }

    /**
     * The pointer index sits in bits 8 to 15 of the action (ACTION_POINTER_INDEX_MASK and SHIFT).
     * When the lifted pointer is the active one, tracking switches to index 1 if index 0 left,
     * otherwise to index 0. The velocity tracker is dropped so samples from the old finger do not
     * feed a later fling.
     */
    private void handlePointerUp(MotionEvent event) {
        int pointerIndex = (event.getAction() & 0xff00) >> 8;
        if (event.getPointerId(pointerIndex) == this.activePointerId) {
            int newPointerIndex = 0;
            if (pointerIndex == 0) {
                newPointerIndex = 1;
            }

            this.lastMotionY = event.getY(newPointerIndex);
            this.activePointerId = event.getPointerId(newPointerIndex);
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }

    }

    /**
     * Performs the drag once a gesture reaches this view. It returns false, leaving the event to
     * others, when the content fits, when a down starts at a screen edge (non-zero edge flags), or
     * when there is no child; otherwise it consumes every event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isContentScrollable()) {
            return false;
        } else {
            int scrollDeltaY = 0;
            if (this.fastScroller != null && this.fastScroller.handleTouchEvent(event)) {
                return true;
            } else if (event.getAction() == 0 && event.getEdgeFlags() != 0) {
                return false;
            } else {
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }

                // Every handled event, the down included, is fed to the tracker, so the release
                // velocity covers the whole drag.
                this.velocityTracker.addMovement(event);
                switch (event.getAction() & 255) {
                    case 0:
                        float downX = event.getX();
                        float downY = event.getY();
                        this.isDragging = this.hasChildren();
                        if (!this.isDragging) {
                            return false;
                        }

                        this.scrollState = 0;
                        // A down during a running scroll stops it where it is and passes the touch
                        // position to each ZoomStateListener through onZoomEnd.
                        if (!this.scroller.isFinished()) {
                            this.scroller.abortAnimation();
                            if (this.scrollListeners != null) {
                                int count = this.scrollListeners.size();

                                for (int index = 0; index < count; ++index) {
                                    this.scrollListeners.get(index).onZoomEnd((int) downX, (int) downY);
                                }
                            }
                        }

                        this.lastMotionX = downX;
                        this.lastMotionY = downY;
                        this.activePointerId = event.getPointerId(0);
                        for (ScrollListener listener : this.touchListeners) {
                            listener.setScrollOffset(0);
                        }
                        break;
                    case 1:
                        if (this.isDragging) {
                            VelocityTracker tracker = this.velocityTracker;
                            // A unit of 1000 gives velocities in pixels per second, the same unit
                            // getScaledMinimumFlingVelocity uses.
                            tracker.computeCurrentVelocity(1000);
                            int velocityX = (int) tracker.getXVelocity(this.activePointerId);
                            int velocityY = (int) tracker.getYVelocity(this.activePointerId);
                            // Only vertical speed decides whether to fling; once it passes the
                            // minimum, both axes are flung. Velocities are negated because content
                            // scrolls opposite to the finger: a fast upward swipe (negative
                            // velocityY) becomes a positive, downward scroll.
                            if (this.flingEnabled && Math.abs(velocityY) > ViewConfiguration.get(this.getContext()).getScaledMinimumFlingVelocity()
                                    && this.getChildCount() > 0) {
                                this.fling(-velocityX, -velocityY);
                            }

                            this.activePointerId = -1;
                            this.isDragging = false;
                            if (this.velocityTracker != null) {
                                this.velocityTracker.recycle();
                                this.velocityTracker = null;
                            }

                            for (ScrollListener listener : this.touchListeners) {
                                listener.setScrollOffset(1);
                            }
                        }
                        break;
                    case 2:
                        if (this.isDragging) {
                            this.scrollState = 1;
                            float moveX;
                            float moveY;
                            try {
                                moveX = event.getX();
                                moveY = event.getY();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return true;
                            }

                            // The delta is old minus new, so dragging the finger up scrolls the
                            // content down. Example: last Y 300 and new Y 280 give deltaY 20.
                            int deltaX = (int) (this.lastMotionX - moveX);
                            int deltaY = (int) (this.lastMotionY - moveY);
                            // The last position is replaced only when the whole-pixel delta is
                            // non-zero, so sub-pixel moves add up until they reach a full pixel.
                            if (deltaX != 0 || deltaY != 0) {
                                this.lastMotionX = moveX;
                                this.lastMotionY = moveY;
                                if (!this.isDragBlocked()) {
                                    // Clamp the drag so the content never scrolls past its edges
                                    if (deltaX < 0) {
                                        if (this.getScrollX() <= 0) {
                                            deltaX = 0;
                                        } else {
                                            // Example: scrollX 15 and deltaX -40 give -15, which
                                            // lands exactly on the left edge.
                                            deltaX = Math.max(deltaX, -this.getScrollX());
                                        }
                                    } else if (deltaX > 0) {
                                        int width = this.getWidth();
                                        int paddingRight = this.getPaddingRight();
                                        int remainingX = this.getChildAt(0).getRight() - this.getScrollX() - (width - paddingRight);
                                        if (remainingX > 0) {
                                            deltaX = Math.min(remainingX, deltaX);
                                        } else {
                                            deltaX = 0;
                                        }
                                    } else {
                                        deltaX = 0;
                                    }

                                    // scrollDeltaY starts at 0 and stays there when the content
                                    // already sits at the matching edge. Example: child bottom
                                    // 1000, scrollY 500, height 480 and no bottom padding leave 20
                                    // px below, so a deltaY of 30 scrolls only 20.
                                    if (deltaY < 0) {
                                        if (this.getScrollY() > 0) {
                                            scrollDeltaY = Math.max(deltaY, -this.getScrollY());
                                        }
                                    } else if (deltaY > 0) {
                                        int height = this.getHeight();
                                        int paddingBottom = this.getPaddingBottom();
                                        int remainingY = this.getChildAt(0).getBottom() - this.getScrollY() - (height - paddingBottom);
                                        if (remainingY > 0) {
                                            scrollDeltaY = Math.min(remainingY, deltaY);
                                        }
                                    }

                                    this.scrollBy(deltaX, scrollDeltaY);
                                    for (ScrollListener listener : this.touchListeners) {
                                        listener.setScrollOffset(2);
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        // Cancel ends the drag without a fling and reports -1 to the touch
                        // listeners.
                        if (this.isDragging && this.getChildCount() > 0) {
                            this.activePointerId = -1;
                            this.isDragging = false;
                            if (this.velocityTracker != null) {
                                this.velocityTracker.recycle();
                                this.velocityTracker = null;
                            }

                            for (ScrollListener listener : this.touchListeners) {
                                listener.setScrollOffset(-1);
                            }
                        }
                        break;
                    case 6:
                        this.handlePointerUp(event);
                }

                return true;
            }
        }
    }

    /**
     * Scans forward focusables for ones whose vertical extent overlaps the open range between top
     * and bottom. A view strictly inside the range beats a partly visible one. Between two of the
     * same kind, the one nearer the preferred edge wins: the smaller top when preferTop is set,
     * the larger bottom otherwise. Returns null when nothing overlaps.
     */
    private View findFocusCandidate(boolean preferTop, int top, int bottom) {
        ArrayList<View> focusables = this.getFocusables(2);
        int count = focusables.size();
        View candidate = null;
        boolean candidateFullyVisible = false;

        for (int index = 0; index < count; ++index) {
            View view = focusables.get(index);
            int viewTop = view.getTop();
            int viewBottom = view.getBottom();
            if (top < viewBottom && viewTop < bottom) {
                boolean fullyVisible = top < viewTop && viewBottom < bottom;
                if (candidate == null) {
                    candidate = view;
                    candidateFullyVisible = fullyVisible;
                } else {
                    boolean closer = preferTop && viewTop < candidate.getTop() || !preferTop && viewBottom > candidate.getBottom();
                    if (candidateFullyVisible) {
                        if (!fullyVisible || !closer) {
                            continue;
                        }

                        candidate = view;
                        candidateFullyVisible = true;
                    } else if (fullyVisible) {
                        candidate = view;
                        candidateFullyVisible = true;
                    } else {
                        if (!closer) {
                            continue;
                        }

                        candidate = view;
                        candidateFullyVisible = false;
                    }
                }
            }
        }

        return candidate;
    }

    /**
     * Maps FOCUS_FORWARD (2) to FOCUS_DOWN and FOCUS_BACKWARD (1) to FOCUS_UP, then finds the next
     * focusable from the previous rectangle, or from scratch when there is none. A target lying
     * wholly outside the visible span on the searched axis is refused; a partly visible one may
     * take focus.
     */
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (direction == 2) {
            direction = 130;
        } else if (direction == 1) {
            direction = 33;
        }

        FocusFinder finder = FocusFinder.getInstance();
        View nextFocus;
        if (previouslyFocusedRect == null) {
            nextFocus = finder.findNextFocus(this, (View) null, direction);
        } else {
            nextFocus = finder.findNextFocusFromRect(this, previouslyFocusedRect, direction);
        }

        if (nextFocus == null) {
            return false;
        } else if (direction != 33 && direction != 130) {
            nextFocus.getDrawingRect(this.tempRect);
            this.offsetDescendantRectToMyCoords(nextFocus, this.tempRect);
            if (this.tempRect.right < this.getScrollX()) {
                return false;
            } else {
                return this.tempRect.left > this.getScrollX() + this.getWidth() ? false : nextFocus.requestFocus(direction, previouslyFocusedRect);
            }
        } else {
            nextFocus.getDrawingRect(this.tempRect);
            this.offsetDescendantRectToMyCoords(nextFocus, this.tempRect);
            if (this.tempRect.bottom < this.getScrollY()) {
                return false;
            } else {
                return this.tempRect.top > this.getScrollY() + this.getHeight() ? false : nextFocus.requestFocus(direction, previouslyFocusedRect);
            }
        }
    }

    /**
     * Scrolls to the newly focused view right away only when layout is settled; otherwise it
     * remembers the view, and a later request replaces an earlier one.
     */
    public void requestChildFocus(View child, View focused) {
        if (!this.suppressFocusScroll) {
            if (!this.layoutRequested) {
                this.scrollToView(focused);
            } else {
                this.pendingFocusChild = focused;
            }
        }

        super.requestChildFocus(child, focused);
    }

    /**
     * Finds how far to scroll horizontally to bring rect inside the visible width, keeping a
     * fading-edge margin on each side where rect is not already at the content edge. A rect wider
     * than the view aligns its left edge when scrolling right and its right edge when scrolling
     * left. The result is clamped so the view never scrolls past the child's right edge or left of
     * 0.
     */
    private int computeHorizontalScrollDelta(Rect rect) {
        int delta = 0;
        int width = this.getWidth();
        int screenLeft = this.getScrollX();
        int screenRight = screenLeft + width;
        int fadingEdge = this.getHorizontalFadingEdgeLength();
        if (rect.left > 0) {
            screenLeft += fadingEdge;
        }

        if (rect.right < this.getChildAt(0).getWidth()) {
            screenRight -= fadingEdge;
        }

        // This branch runs when rect extends past the right side while its left is already past
        // the left inset; a rect overflowing both sides scrolls nothing.
        if (rect.right > screenRight && rect.left > screenLeft) {
            if (rect.width() > width) {
                delta = rect.left - screenLeft;
            } else {
                delta = rect.right - screenRight;
            }

            delta = Math.min(delta, this.getChildAt(this.getChildCount() - 1).getRight() - screenRight);
        } else if (rect.left < screenLeft && rect.right < screenRight) {
            if (rect.width() > width) {
                delta = 0 - (screenRight - rect.right);
            } else {
                delta = 0 - (screenLeft - rect.left);
            }

            delta = Math.max(delta, -this.getScrollX());
        }

        return delta;
    }

    /**
     * With no child the range equals the view height, so there is nothing to scroll; otherwise it
     * is the child's bottom, which includes any top offset from padding or margins.
     */
    public int computeVerticalScrollRange() {
        return this.getChildCount() == 0 ? this.getHeight() : this.getChildAt(0).getBottom();
    }

    public int computeHorizontalScrollRange() {
        return this.getChildCount() == 0 ? this.getWidth() : this.getChildAt(0).getRight();
    }

    public final void addTouchListener(ScrollListener listener) {
        this.touchListeners.add(listener);
    }

    public final void addScrollListener(ZoomStateListener listener) {
        if (this.scrollListeners == null) {
            this.scrollListeners = new ArrayList<>();
        }

        this.scrollListeners.add(listener);
    }

    /**
     * Vertical twin of computeHorizontalScrollDelta. Example: height 400, scrollY 100, fading edge
     * 20 and a rect from 450 to 550 inside a 2000 px child; the visible band becomes 120 to 480,
     * so delta is 550 - 480 = 70. A rect from 50 to 90 gives -(120 - 50) = -70 instead, and the
     * max with -scrollY keeps -70.
     */
    private int computeVerticalScrollDelta(Rect rect) {
        int delta = 0;
        int height = this.getHeight();
        int screenTop = this.getScrollY();
        int screenBottom = screenTop + height;
        int fadingEdge = this.getVerticalFadingEdgeLength();
        if (rect.top > 0) {
            screenTop += fadingEdge;
        }

        if (rect.bottom < this.getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        if (rect.bottom > screenBottom && rect.top > screenTop) {
            if (rect.height() > height) {
                delta = rect.top - screenTop;
            } else {
                delta = rect.bottom - screenBottom;
            }

            delta = Math.min(delta, this.getChildAt(this.getChildCount() - 1).getBottom() - screenBottom);
        } else if (rect.top < screenTop && rect.bottom < screenBottom) {
            if (rect.height() > height) {
                delta = 0 - (screenBottom - rect.bottom);
            } else {
                delta = 0 - (screenTop - rect.top);
            }

            delta = Math.max(delta, -this.getScrollY());
        }

        return delta;
    }

    /**
     * Looks for a focus target in the band the view would show at scrollY, shrunk by half the
     * vertical fading length at each end. The current focused view is kept if it overlaps that
     * band; otherwise the best candidate from findFocusCandidate is returned, which may be null.
     */
    public final View findFocusedChildNear(boolean preferTop, int scrollY, View focused) {
        int halfFadingEdge = this.getVerticalFadingEdgeLength() / 2;
        int top = scrollY + halfFadingEdge;
        int bottom = this.getHeight() + scrollY - halfFadingEdge;
        if (focused != null && focused.getTop() < bottom && focused.getBottom() > top) {
            return focused;
        } else {
            return this.findFocusCandidate(preferTop, top, bottom);
        }
    }

    /**
     * Jumps to the right end of the content. The target window is one view width that ends at the
     * last child's right edge. Example: child right 3000, width 1000 and scrollX 500 give a window
     * from 2000 to 3000 and a delta of 1500. Returns false without scrolling when that window is
     * already visible.
     */
    public final boolean scrollToRightEdge(int direction) {
        boolean scrolled = true;
        int width = this.getWidth();
        this.tempRect.left = 0;
        this.tempRect.right = width;
        int childCount = this.getChildCount();
        if (childCount > 0) {
            View lastChild = this.getChildAt(childCount - 1);
            this.tempRect.right = lastChild.getRight();
            this.tempRect.left = this.tempRect.right - width;
        }

        int left = this.tempRect.left;
        int right = this.tempRect.right;
        int viewWidth = this.getWidth();
        int scrollX = this.getScrollX();
        int visibleRight = scrollX + viewWidth;
        View newFocused = this.findFocusCandidate(false, left, right);
        if (newFocused == null) {
            newFocused = this;
        }

        if (left >= scrollX && right <= visibleRight) {
            scrolled = false;
        } else {
            int delta = right - visibleRight;
            if (delta != 0) {
                if (this.useSmoothScroll) {
                    this.smoothScrollBy(delta, 0);
                } else {
                    this.scrollBy(delta, 0);
                }
            }
        }

        // A successful focus move clears suppressFocusScroll, so requestChildFocus scrolls to
        // focused views again.
        if (newFocused != this.findFocus() && newFocused.requestFocus(66)) {
            this.suppressFocusScroll = false;
        }

        return scrolled;
    }

    /**
     * Vertical twin of scrollToRightEdge, moving focus with FOCUS_DOWN. Example: last child bottom
     * 3000, height 800 and scrollY 0 give a window from 2200 to 3000 and a delta of 3000 - 800 =
     * 2200.
     */
    public final boolean scrollToBottomEdge(int direction) {
        boolean scrolled = true;
        int height = this.getHeight();
        this.tempRect.top = 0;
        this.tempRect.bottom = height;
        int childCount = this.getChildCount();
        if (childCount > 0) {
            View lastChild = this.getChildAt(childCount - 1);
            this.tempRect.bottom = lastChild.getBottom();
            this.tempRect.top = this.tempRect.bottom - height;
        }

        int top = this.tempRect.top;
        int bottom = this.tempRect.bottom;
        int viewHeight = this.getHeight();
        int scrollY = this.getScrollY();
        int visibleBottom = scrollY + viewHeight;
        View newFocused = this.findFocusCandidate(false, top, bottom);
        if (newFocused == null) {
            newFocused = this;
        }

        if (top >= scrollY && bottom <= visibleBottom) {
            scrolled = false;
        } else {
            int delta = bottom - visibleBottom;
            if (delta != 0) {
                if (this.useSmoothScroll) {
                    this.smoothScrollBy(0, delta);
                } else {
                    this.scrollBy(0, delta);
                }
            }
        }

        if (newFocused != this.findFocus() && newFocused.requestFocus(130)) {
            this.suppressFocusScroll = false;
        }

        return scrolled;
    }

    /**
     * Measures the child with UNSPECIFIED mode on both axes and ignores the parent specs, so the
     * child reports its natural size and may exceed this view in either direction.
     */
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        child.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
    }

    /**
     * Also UNSPECIFIED on both axes; the sum of the margins is passed as the spec size, but the
     * mode places no bound on the child.
     */
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        child.measure(MeasureSpec.makeMeasureSpec(params.leftMargin + params.rightMargin, 0), MeasureSpec.makeMeasureSpec(params.topMargin + params.bottomMargin, 0));
    }

    /**
     * Places each visible child by its gravity within the padded area. A child that fits goes
     * where gravity puts it. A child that overflows is laid out at 0 on each overflowing axis, and
     * the scroll is set to the negated gravity offset.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = this.getChildCount();
        if (this.getForeground() != null) {
            this.getForeground().getPadding(this.foregroundPadding);
        }

        int parentLeft = this.getPaddingLeft() + this.foregroundPadding.left;
        int parentRight = right - left - this.getPaddingRight() - this.foregroundPadding.right;
        int parentTop = this.getPaddingTop() + this.foregroundPadding.top;
        int parentBottom = bottom - top - this.getPaddingBottom() - this.foregroundPadding.bottom;
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        boolean oversized = false;
        int targetScrollX = 0;
        int targetScrollY = 0;

        for (int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int gravity = params.gravity;
                int childLeft;
                int childTop;
                // Gravity -1 (UNSPECIFIED_GRAVITY) puts the child at the top-left corner of the
                // padded area and ignores its margins.
                if (gravity == -1) {
                    childLeft = parentLeft;
                    childTop = parentTop;
                } else {
                    // Masks 7 and 112 pick the horizontal and vertical gravity bits; 1, 3 and 5
                    // are center, left and right, and 16, 48 and 80 are center, top and bottom.
                    // Example: a 1500 px wide child centred in a 1000 px area with no padding or
                    // margins gets childLeft (1000 - 1500) / 2 = -250.
                    switch (gravity & 7) {
                        case 1:
                            childLeft = (parentRight - parentLeft + params.leftMargin + params.rightMargin - childWidth) / 2 + parentLeft;
                            break;
                        case 3:
                            childLeft = parentLeft + params.leftMargin;
                            break;
                        case 5:
                            childLeft = parentRight - childWidth - params.rightMargin;
                            break;
                        default:
                            childLeft = parentLeft + params.leftMargin;
                    }

                    switch (gravity & 112) {
                        case 16:
                            childTop = (parentBottom - parentTop + params.topMargin + params.bottomMargin - childHeight) / 2 + parentTop;
                            break;
                        case 48:
                            childTop = parentTop + params.topMargin;
                            break;
                        case 80:
                            childTop = parentBottom - childHeight - params.bottomMargin;
                            break;
                        default:
                            childTop = parentTop + params.topMargin;
                    }
                }

                // Whether the child fits is judged against this view's measured size, not the
                // padded area.
                if (childWidth <= measuredWidth && childHeight <= measuredHeight) {
                    child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
                } else {
                    // An oversized child is laid out at the origin on the overflowing axis and scrolled to its gravity position
                    if (childWidth <= measuredWidth) {
                        child.layout(childLeft, 0, childWidth + childLeft, childHeight);
                        targetScrollY = -childTop;
                    } else if (childHeight <= measuredHeight) {
                        child.layout(0, childTop, childWidth, childHeight + childTop);
                        // Continuing the centred example, the child is laid out at x 0 and
                        // targetScrollX becomes 250, which brings its middle into view.
                        targetScrollX = -childLeft;
                    } else {
                        targetScrollX = -childLeft;
                        targetScrollY = -childTop;
                        child.layout(0, 0, childWidth, childHeight);
                    }

                    oversized = true;
                }
            }
        }

        // Without adjustScrollOnLayout only the pending-layout flag is cleared, and a stored focus
        // view stays stored.
        if (!this.adjustScrollOnLayout) {
            this.layoutRequested = false;
        } else {
            if (oversized) {
                this.scrollTo(targetScrollX, targetScrollY);
            }

            this.layoutRequested = false;
            // The deferred focus view is used only if it is still inside this view;
            // layoutRequested was cleared just above, so focus changes from here on scroll
            // directly.
            if (this.pendingFocusChild != null && this.isDescendantOf(this.pendingFocusChild, this)) {
                this.scrollToView(this.pendingFocusChild);
            }

            this.pendingFocusChild = null;
            this.scrollTo(this.getScrollX(), this.getScrollY());
        }
    }

    /**
     * Marks layout as pending before asking the framework, so focus requests made before the next
     * onLayout are deferred.
     */
    public void requestLayout() {
        this.layoutRequested = true;
        super.requestLayout();
    }

    /**
     * Moves rect into this view's content coordinates using the child's position minus its own
     * scroll, then scrolls it into sight: instantly when immediate is true, otherwise through
     * smoothScrollBy. The caller's rectangle is changed in place, and the return value tells
     * whether any scroll was needed.
     */
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        rectangle.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
        int deltaY = this.computeVerticalScrollDelta(rectangle);
        int deltaX = this.computeHorizontalScrollDelta(rectangle);
        boolean scrolled = deltaY != 0 || deltaX != 0;
        if (scrolled) {
            if (immediate) {
                this.scrollBy(deltaX, deltaY);
            } else {
                this.smoothScrollBy(deltaX, deltaY);
            }
        }

        return scrolled;
    }

    /**
     * Animates only when more than 250 ms have passed since the previous call. A call inside that
     * window stops any running animation and jumps by the delta, so rapid repeated requests do not
     * stack animations. Either way, the call time is recorded.
     */
    public final void smoothScrollBy(int deltaX, int deltaY) {
        if (AnimationUtils.currentAnimationTimeMillis() - this.lastScrollTime > 250L) {
            this.scroller.startScroll(this.getScrollX(), this.getScrollY(), deltaX, deltaY);
            this.invalidate();
        } else {
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }

            this.scrollBy(deltaX, deltaY);
        }

        this.lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Starts a Scroller fling bounded on each axis to 0 through the child size minus the padded
     * view size. Example: a 1000 px padded width and a 1500 px child allow scrollX up to 500. The
     * fling's final Y decides where focus goes, then the listeners get onZoomStart. A child must
     * exist at index 0.
     */
    public void fling(int velocityX, int velocityY) {
        int width = this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
        int childWidth = this.getChildAt(0).getWidth();
        int height = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
        int childHeight = this.getChildAt(0).getHeight();
        this.scroller.fling(this.getScrollX(), this.getScrollY(), velocityX, velocityY, 0, childWidth - width, 0, childHeight - height);
        boolean movingDown = velocityY > 0;
        View newFocused = this.findFocusedChildNear(movingDown, this.scroller.getFinalY(), this.findFocus());
        if (newFocused == null) {
            newFocused = this;
        }

        // Uses FOCUS_DOWN (130) when the fling moves down and FOCUS_UP (33) otherwise.
        if (newFocused != this.findFocus() && newFocused.requestFocus(movingDown ? 130 : 33)) {
            this.suppressFocusScroll = false;
        }

        this.scrollState = 2;
        if (this.scrollListeners != null) {
            int count = this.scrollListeners.size();

            for (int index = 0; index < count; ++index) {
                this.scrollListeners.get(index).onZoomStart();
            }
        }

        // Requests a redraw so the started animation can be stepped.
        this.invalidate();
    }

    /**
     * Keeps the focused descendant visible after a resize. It acts only when the focused view's
     * rect lies within the current visible area enlarged by the old width and height on each side.
     * It then scrolls by the same deltas requestChildRectangleOnScreen would compute, animated or
     * not according to useSmoothScroll.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("TFScrollView", "[onSizeChanged] w : " + w + ", h : " + h + ", oldw : " + oldw + ", oldh : " + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        View focused = this.findFocus();
        if (focused != null && this != focused) {
            focused.getDrawingRect(this.tempRect);
            this.offsetDescendantRectToMyCoords(focused, this.tempRect);
            if (this.tempRect.right + oldw >= this.getScrollX() && this.tempRect.left - oldw <= this.getScrollX() + this.getWidth()
                    && this.tempRect.bottom + oldh >= this.getScrollY()
                    && this.tempRect.top - oldh <= this.getScrollY() + this.getHeight()) {
                focused.getDrawingRect(this.tempRect);
                this.offsetDescendantRectToMyCoords(focused, this.tempRect);
                int deltaX = this.computeHorizontalScrollDelta(this.tempRect);
                int deltaY = this.computeVerticalScrollDelta(this.tempRect);
                if (deltaX != 0 || deltaY != 0) {
                    if (this.useSmoothScroll) {
                        this.smoothScrollBy(deltaX, deltaY);
                    } else {
                        this.scrollBy(deltaX, deltaY);
                    }
                }
            }

        }
    }

    public void setScrollByKey(boolean scrollByKey) {
        this.scrollByKey = scrollByKey;
    }

    /**
     * Enabling creates the fast scroller once, placed for the current layout direction. Disabling
     * ends any drag in it before dropping it, and a later enable builds a new one.
     */
    public void setFastScrollEnabled(boolean enabled) {
        if (enabled) {
            if (this.fastScroller == null) {
                this.fastScroller = new FastScroller(this.getContext(), this, LayoutDirectionUtil.isRtl(this.getContext()));
            }
        } else if (this.fastScroller != null) {
            this.fastScroller.endDrag();
            this.fastScroller = null;
        }

    }

    /**
     * Exposes the shared Scroller; callers that start or abort it also affect the flings and
     * smooth scrolls here.
     */
    public Scroller getScroller() {
        return this.scroller;
    }
}
