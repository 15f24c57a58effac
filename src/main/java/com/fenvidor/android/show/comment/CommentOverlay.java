/*
 * Handles touches over a slide to select comment buttons, draws a bubble for the selected comment
 * and shows or moves its popup through a CommentUiManager. onDown hit-tests through the
 * CommentHitTester and stores the result in the inherited target. updateAnchorBounds turns that
 * comment into commentBounds using CommentLayout. onUp opens the popup only when the press began
 * inside the button that was already selected. setUiManager must be called before notifyChanged or
 * onRefresh, because both use uiManager without a null check.
 */
package com.fenvidor.android.show.comment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.show.doc.ShowComment;
import com.fenvidor.android.common.widget.track.GestureTracker;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.widget.TouchEventListener;

public final class CommentOverlay extends GestureTracker implements TouchEventListener {

    protected ShowActivity activity;
    protected CommentHitTester host;
    /**
     * Pixel rectangle of the selected comment's button; it is reused for hit tests, drawing and
     * popup placement.
     */
    private final RectF commentBounds;
    /**
     * Equal to commentBounds while in indicator mode and empty otherwise.
     */
    protected final RectF drawBounds;
    protected int mode;
    protected CommentUiManager uiManager;

    @Override
    public final void clear() {
        super.clear();
        setMode(MODE_NONE);
    }

    /**
     * Inverted edges are collapsed instead of swapped. For example, left 10 and right 5 becomes
     * 10..10, a zero-width rectangle. The overlay is invalidated so the bubble is redrawn at the
     * new place.
     */
    private final void setBounds(float left, float top, float right, float bottom) {
        if(left > right) {
            right = left;
        }
        if(top > bottom) {
            bottom = top;
        }
        commentBounds.set(left, top, right, bottom);

        invalidateSelf();
    }

    /**
     * Passing null as the rect makes computeBounds allocate a fresh one. A null comment collapses
     * the bounds to an empty rectangle at the origin, so later contains() checks fail.
     */
    private final void updateAnchorBounds(ShowComment comment) {
        RectF bounds = null;
        if(comment != null) {
            bounds = CommentLayout.computeBounds(comment, null, host.slideView.scale);
        }
        if(bounds == null) {
            setBounds(0f, 0f, 0f, 0f);
        } else {
            setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    @Override
    public final void notifyChanged(Object oldComment, Object comment) {
        super.notifyChanged(oldComment, comment);
        // Bounds must be updated before showComment, which places the popup relative to
        // commentBounds.
        updateAnchorBounds((ShowComment)comment);

        // Replace the shown comment with the new one.
        uiManager.hideComment();
        if(comment != null) {
            uiManager.showComment(commentBounds, (ShowComment)comment);
        }
    }

    /**
     * Does nothing when the mode is unchanged, so repeated calls leave drawBounds as it is.
     */
    private final void setMode(int mode) {
        if(mode != this.mode) {
            if (mode == MODE_NONE) {
                drawBounds.setEmpty();
            } else if(mode == MODE_INDICATOR) {
                drawBounds.set(commentBounds);
            }

            this.mode = mode;
        }
    }

    /**
     * The sound is played on the current slide's view even when comments are hidden. A press
     * counts as a click only if it lands inside the button of the comment that is already
     * selected. Any other press re-targets the overlay to whatever comment lies under the touch,
     * or to none. So the first tap selects a comment and a second tap on it enters indicator mode.
     * Returning false when nothing is targeted tells the tracker the gesture is not handled.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        ShowActivity activity = this.activity;
        int slideIndex = activity.getSlideController().currentSlide;
        View slideView = activity.getSlideViewAt(slideIndex);
        slideView.playSoundEffect(0);
        if(activity.getSlideController().showAllComments) {
            boolean isClick = target != null && commentBounds.contains(e.getX(), e.getY());

            // Not on the current comment: look for another one at the touch point.
            if(!isClick) {
                ShowComment found = host.findCommentAt(e.getX(), e.getY());
                target = found;
                updateAnchorBounds(found);
            }
            setMode(isClick? MODE_INDICATOR : MODE_NONE);

            return target != null;
        } else {
            return false;
        }
    }

    /**
     * The popup is opened only for a press that began on the selected button. The mode is then
     * always reset, so a new click is needed to open the popup again.
     */
    @Override
    public final boolean onUp(MotionEvent e) {
        if(mode == MODE_INDICATOR) {
            if(!uiManager.showing) {
                uiManager.showComment(commentBounds, (ShowComment)target);
            }
        }
        setMode(MODE_NONE);

        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Consumes the event only when a comment lies under the touch point.
        return host.findCommentAt(e.getX(), e.getY()) != null;
    }

    @Override
    public final void draw(Canvas canvas) {
        ShowComment comment = (ShowComment)target;
        if(comment != null) {
            // restore is called after the catch, so the save is balanced even when drawing the
            // bubble throws.
            canvas.save();
            try {
                RectF bounds = commentBounds;

                host.slideView.getCommentRenderer().drawBubble(canvas, comment, bounds);
            } catch(Exception e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();

        // The slide scale may have changed, so the bounds are recomputed before the open popup is
        // moved.
        updateAnchorBounds((ShowComment)target);
        final CommentUiManager manager = uiManager;
        if(manager.showing) {
            // A copy is taken so the posted task uses the anchor as it is now, even if
            // commentBounds changes before the task runs.
            final RectF anchor = new RectF(commentBounds);
            // Move the shown comment view next to the updated anchor.
            manager.contentLayout.post(new Runnable() {
                @Override
                public final void run() {
                    ViewGroup layer = manager.getScreenLayout();
                    if(layer != null) {
                        RectF viewport = CommentUiManager.getVisibleRect(manager.getScrollerLayout(), layer.getChildAt(0));
                        if(viewport != null) {
                            Point location = manager.computeLocation(viewport, anchor);
                            ViewGroup.MarginLayoutParams currentParams = (ViewGroup.MarginLayoutParams) manager.contentLayout.getLayoutParams();
                            ViewGroup.MarginLayoutParams params = currentParams == manager.layoutParams ? currentParams : manager.layoutParams;
                            int right = Math.round(CommentDimens.getContentPadding());
                            params.setMargins(location.x, location.y, right, 0);
                            manager.contentLayout.setLayoutParams(params);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(ColorFilter cf) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
    

    public final void setUiManager(CommentUiManager uiManager) {
        this.uiManager = uiManager;
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_INDICATOR = 1;

    public CommentOverlay(ShowActivity activity, CommentHitTester host) {
        super(activity);
        this.activity = activity;
        this.host = host;
        this.commentBounds = new RectF();
        this.drawBounds = new RectF();
    }
}
