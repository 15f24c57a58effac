/*
 * Draws a draggable fast-scroll thumb and its track over a host view, using the thumb and track
 * drawables from the current theme. The host reports scroll state through updatePosition, which
 * places the thumb, hides the view's standard scroll bar and posts a ScrollFadeTask on a Handler
 * so the thumb fades after 1500 ms without updates. draw paints the track, then the thumb, and
 * during a fade it shrinks and dims the thumb until it is hidden. interceptTouchEvent and
 * handleTouchEvent share the dragging and pointerDown flags: a down on the visible thumb starts a
 * drag and cancels the view's own gesture, moves scroll the view in proportion, and an up ends the
 * drag and restarts the fade timer.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.DebugLog;

public final class FastScroller {
    /**
     * Index 0 is read as the thumb drawable and index 1 as the track drawable, so this order must
     * be kept.
     */
    private static final int[] THUMB_TRACK_ATTRS = {android.R.attr.fastScrollThumbDrawable, android.R.attr.fastScrollTrackDrawable};

    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed};

    private static final int[] EMPTY_STATE = new int[0];

    private View view;

    public Drawable thumb;

    private Drawable track;

    public int thumbWidth;

    public int thumbHeight;

    /**
     * Top edge of the thumb in the view's coordinates; for a ViewGroup host it includes
     * trackOffset.
     */
    private int thumbOffset;

    /**
     * Vertical offset for a ViewGroup host, held as long so the product in updatePosition is
     * computed in 64 bits and cannot overflow int.
     */
    private long trackOffset;

    /**
     * Horizontal origin of the thumb for a ViewGroup host, and the x passed to scrollTo while
     * dragging.
     */
    private long viewOffset;

    /**
     * True while the thumb is shown; draw paints nothing otherwise, and a down can hit the thumb
     * only while this is set.
     */
    private boolean visible;

    private Handler handler = new Handler();

    private ScrollFadeTask fadeTask;

    /**
     * Once updatePosition stores them, rangeEnd exceeds rangeStart by at least 1.
     */
    private int rangeStart;

    private int rangeEnd;

    /**
     * Set while the thumb is dragged; it gives the drawables the pressed state, keeps the fade
     * from being scheduled and turns moves into scrolling.
     */
    public boolean dragging;

    /**
     * True while a second pointer is down; updatePosition then hides the thumb and restores the
     * standard scroll bar.
     */
    private boolean pointerDown;

    /**
     * Only ViewGroup hosts apply viewOffset and trackOffset when placing, drawing and hit-testing
     * the thumb.
     */
    private boolean isGroup;

    private boolean trackShown;

    private boolean thumbLoaded;

    private boolean leftAligned;
    
    private Context context;

    private FastScroller(Context context, View view) {
    	this.context = context;
        this.view = view;
        this.isGroup = view instanceof ViewGroup;
        // The thumb drawable must come from the theme, since its size is read at once; a missing
        // track is allowed because later code checks it for null.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(THUMB_TRACK_ATTRS);
        this.thumb = typedArray.getDrawable(0);      
        this.thumbWidth = this.thumb.getIntrinsicWidth();
        this.thumbHeight = this.thumb.getIntrinsicHeight();
        this.thumbLoaded = true;
        this.track = typedArray.getDrawable(1);
        typedArray.recycle();
        this.trackShown = true;
        this.fadeTask = new ScrollFadeTask(this);
        this.updateThumbState();
    }

    public FastScroller(Context context, View view, boolean leftAligned) {
        this(context, view);
        this.leftAligned = leftAligned;
    }

    /**
     * These static accessors let ScrollFadeTask read the view and the thumb geometry and hide the
     * thumb.
     */
    public static View getView(FastScroller scroller) {
        return scroller.view;
    }

    public static int getThumbOffset(FastScroller scroller) {
        return scroller.thumbOffset;
    }

    public static int getThumbWidth(FastScroller scroller) {
        return scroller.thumbWidth;
    }

    public static int getThumbHeight(FastScroller scroller) {
        return scroller.thumbHeight;
    }

    public static void invokeHideThumb(FastScroller scroller) {
        scroller.hideThumb();
    }

    private void updateThumbState() {
        int[] stateSet = this.dragging ? PRESSED_STATE : EMPTY_STATE;

        if ((this.thumb != null) && this.thumb.isStateful()) {
            this.thumb.setState(stateSet);
        }

        if ((this.track != null) && this.track.isStateful()) {
            this.track.setState(stateSet);
        }
    }

    /**
     * Hiding hands scroll indication back to the view's own scroll bar and invalidates, so the
     * next draw skips the thumb.
     */
    private void hideThumb() {
        this.visible = false;
        view.setVerticalScrollBarEnabled(true);
        view.invalidate();
    }

    private void cancelTouch() {
        // A synthetic ACTION_CANCEL makes the view drop the gesture it began with the same down,
        // so it does not scroll alongside the drag.
        MotionEvent event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        this.view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Ends a drag without resetting the drawable state or scheduling a fade, unlike the up
     * handling in the touch methods.
     */
    public final void endDrag() {
        this.dragging = false;
        this.view.setVerticalScrollBarEnabled(true);
    }

    public final void updatePosition(int rangeStart, int rangeEnd, int viewOffset, int trackOffset) {
        if (rangeStart > rangeEnd) {
            return;
        }

        // An empty range becomes one unit long so the division below never divides by zero;
        // 300..300 is stored as 300..301.
        if ((rangeEnd - rangeStart) == 0) {
            rangeEnd += 1;
        }

        // trackOffset, rangeStart, rangeEnd and viewOffset are compared, and the update is skipped
        // only when none of them has changed.
        if ((this.trackOffset == trackOffset) && (this.rangeStart == rangeStart) && (this.rangeEnd == rangeEnd) && (this.viewOffset == viewOffset)) {
            return;
        }

        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.viewOffset = viewOffset;
        long viewOffset_ = this.viewOffset;
        this.trackOffset = trackOffset;
        long max = this.trackOffset;

        // Example: trackOffset 1000, rangeStart 200, rangeEnd 1200 and thumbHeight 50 give 1000 *
        // 150 / 1000 = 150.
        max *= rangeStart - this.thumbHeight;
        max /= (rangeEnd - rangeStart);

        int x = 0;

        if (this.isGroup) {
            x = (int) viewOffset_;
            this.thumbOffset = trackOffset + (int) max;
        } else {
            this.thumbOffset = (int) max;
        }

        int offset = this.view.getWidth();
        int y_ = this.thumbOffset;
        int bottom = this.thumbHeight + y_;
        int x_;

        // A left-aligned thumb spans x to x + thumbWidth; otherwise it takes the last thumbWidth
        // pixels, so width 720 and thumbWidth 40 give 680 to 720.
        if (this.leftAligned) {
            x_ = x + this.thumbWidth;
        } else {
            x_ = x + offset;
            x += offset - this.thumbWidth;
        }

        this.thumb.setBounds(x, y_, x_, bottom);

        // While a second pointer is down, no fast-scroll thumb is shown and the standard scroll
        // bar returns.
        if (this.pointerDown) {
            this.visible = false;
            this.view.setVerticalScrollBarEnabled(true);
        } else {
            this.view.setVerticalScrollBarEnabled(false);
            this.trackShown = true;

            // A hidden thumb, or one partway through a fade, is made fully opaque again.
            if (!this.visible || this.fadeTask.fading) {
                this.visible = true;
                this.thumb.setAlpha(ScrollFadeTask.FADE_MAX);
            }

            // Each update cancels any pending fade, restarting the 1500 ms idle countdown; none is
            // posted while dragging, because the up that ends the drag posts it.
            this.handler.removeCallbacks(this.fadeTask);
            this.fadeTask.fading = false;

            if (this.dragging) {
                return;
            }
            this.handler.postDelayed(this.fadeTask, ScrollFadeTask.FADE_DELAY);
        }
    }

    /**
     * Raw action values 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; with one pointer,
     * getAction carries no pointer-index bits.
     */
    public final boolean handleTouchEvent(MotionEvent event) {
        // Multi-pointer events only update pointerDown and are never consumed.
        if (event.getPointerCount() > 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                	if (DebugLog.isDebugEnabled()) {
                        Log.d("FastScroller", "[onTouchEvent] " + event);
                    }
                    this.pointerDown = true;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                	if (DebugLog.isDebugEnabled()) {
                        Log.d("FastScroller", "[onTouchEvent] " + event);
                    }
                    this.pointerDown = false;
                    break;
            }

            return false;
        } else if (event.getAction() == 0) {
            if (this.visible && this.isThumbHit(event.getX(), event.getY())) {
            	// log print!
        		if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onTouchEvent] " + event);
                }
            	
                // A repeated down during a drag is consumed without restarting the drag.
                if (this.dragging) {
                    return true;
                }

                this.dragging = true;
                this.view.setVerticalScrollBarEnabled(false);
                this.updateThumbState();
                this.cancelTouch();

                return true;
            }
        } else if (event.getAction() == 1) {
            if (this.dragging) {
            	if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onTouchEvent] " + event);
                }
            	
                this.dragging = false;
                this.view.setVerticalScrollBarEnabled(true);
                this.updateThumbState();
                this.handler.removeCallbacks(this.fadeTask);
                this.handler.postDelayed(this.fadeTask, ScrollFadeTask.FADE_DELAY);

                return true;
            } else if (this.pointerDown) {
            	if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onTouchEvent] " + event);
                }
            	
                this.pointerDown = false;
            }
        } else if ((event.getAction() == 2) && this.dragging) {

        	if (DebugLog.isDebugEnabled()) {
                Log.d("FastScroller", "[onTouchEvent] " + event);
            }
            final int viewHeight = this.view.getHeight();
            // The touch y minus thumbHeight plus 10 is clamped to 0 through viewHeight -
            // thumbHeight.
            long y = (long) event.getY();
            y -= this.thumbHeight;
            y += 10;

            if (y < 0L) {
                y = 0L;
            } else if ((y + this.thumbHeight) > viewHeight) {
                y = viewHeight - this.thumbHeight;
            }

            // Example: a touch at 560 with thumbHeight 100 in a 1000 px view gives 470, so a range
            // of 5000 scrolls to 5000 * 470 / 900 = 2611; x stays at viewOffset.
            if (this.trackShown) {
                long max = (this.rangeEnd - this.rangeStart);
                max *= y;
                max /= viewHeight - this.thumbHeight;
                int x = (int) this.viewOffset;
                int y_ = (int) max;
                this.view.scrollTo(x, y_);
            }

            return true;
        }

        return false;
    }

    public final void draw(Canvas canvas) {
        if (!this.visible) {
            return;
        }

        int y = this.thumbOffset;
        int viewWidth = this.view.getWidth();
        int x = 0;

        if (this.isGroup) {
            x = (int) this.viewOffset;
        }

        // -1 means no fade is running; 0 means the fade has ended and the thumb is hidden after
        // this frame.
        int thumbAlpha = -1;

        // Draw the thumb when not dragging
        if (!this.dragging && this.fadeTask.fading) {
            thumbAlpha = this.fadeTask.getAlpha();

            // The drawable alpha is left unchanged while the fade alpha is 127 or more, then
            // doubled, so opacity drops from about 252 to 0 in the second half of the fade.
            if (thumbAlpha < 127) {
                this.thumb.setAlpha(thumbAlpha * 2);
            }

            int x_ = 0;
            int x__ = 0;

            // Width scales by alpha / 255 and stays anchored to the aligned edge, so the thumb
            // slides out; thumbWidth 40 at alpha 128 leaves 20 px.
            if (this.leftAligned) {
                x_ = (this.thumbWidth * thumbAlpha / 255) + x;
                x__ = x;
            } else {
                x_ = x + viewWidth;
                x__ = x_ - (this.thumbWidth * thumbAlpha / 255);
            }

            this.thumb.setBounds(x__, y, x_, y + this.thumbHeight);
        }

        if (this.track != null) {

            // The track is centered on the thumb's current left edge plus half its width, and it
            // is inset by half the thumb's height at the top and bottom.
            Rect bounds = this.thumb.getBounds();
            int x_ = bounds.left;
            int y_ = (bounds.bottom - bounds.top) / 2;
            int width = this.track.getIntrinsicWidth();
            x_ = x_ + (this.thumbWidth / 2) - (width / 2);

            if (this.isGroup) {
                this.track.setBounds(x_, y_ + (int) this.trackOffset, x_ + width, (int) this.trackOffset + this.view.getHeight() - y_);
            } else {
                this.track.setBounds(x_, y_, x_ + width, this.view.getHeight() - y_);
            }

            // The track is drawn before the thumb, so the thumb paints over it.
            this.track.draw(canvas);
        }

        this.thumb.draw(canvas);

        // At alpha 0 the fade ends and the thumb hides; otherwise the thumb's column is
        // invalidated, which brings the next fade frame while a fade is running.
        if (thumbAlpha == 0) {
            this.fadeTask.fading = false;
            hideThumb();  
        } else {
            if (this.isGroup) {
                int viewOffset_ = (int) this.viewOffset;
                int x_ = this.leftAligned ? viewOffset_ + this.thumbWidth : viewOffset_ + viewWidth;
                int x__ = x_ - this.thumbWidth;
                int y_ = (int) this.trackOffset;
                int height = this.view.getHeight();
                int y__ = y_ + height;
                this.view.invalidate(x__, y_, x_, y__);
            } else {
                int viewOffset_ = 0;
                int x_ = this.leftAligned ? 0 : viewWidth - this.thumbWidth;
                int y_ = this.view.getHeight();
                this.view.invalidate(x_, viewOffset_, x_ + this.thumbWidth, y_);
            }
        }
    }

    private boolean isThumbHit(float x, float y) {
        // A hit lies within thumbWidth of the aligned edge and between thumbOffset and thumbOffset
        // + thumbHeight inclusive; for a ViewGroup, y is shifted by trackOffset to match
        // thumbOffset.
        boolean inThumbRange = this.leftAligned ? (x < this.thumbWidth) : (x > (this.view.getWidth() - this.thumbWidth));
        if (this.isGroup) {
            boolean isTouch = (inThumbRange) && (((this.trackOffset + y) >= this.thumbOffset) && ((y + this.trackOffset) <= (this.thumbOffset + this.thumbHeight)));
            return isTouch;
        } else {
            boolean isTouch = (inThumbRange) && ((y >= this.thumbOffset) && (y <= (this.thumbOffset + this.thumbHeight)));
            return isTouch;
        }
    }

    /**
     * All touch event separated MultiTouch-case and SingleTouch-case.
     */
    public final boolean interceptTouchEvent(MotionEvent event) {
        // Downs and ups are examined only while the thumb is visible, and only a down on the thumb
        // returns true; an up that ends a drag is not consumed here.
        if (event.getPointerCount() > 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                	if (DebugLog.isDebugEnabled()) {
                        Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
                    }
                    this.pointerDown = true;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                	if (DebugLog.isDebugEnabled()) {
                        Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
                    }
                    this.pointerDown = false;
                    break;
            }
            return false;
        }
        else if ((this.visible) && (event.getAction() == 0)) {
            if (this.isThumbHit(event.getX(), event.getY())) {
            	if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
                }
            	
                // There is no check for an existing drag here, so every down on the thumb sets the
                // drag state again and cancels the view's gesture.
                this.dragging = true;
                this.view.setVerticalScrollBarEnabled(false);
                this.updateThumbState();
                this.cancelTouch();

                return true;
            }
        } else if ((this.visible) && (event.getAction() == 1)) {
            if (this.dragging) {
            	if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
                }
            	
                this.dragging = false;
                this.view.setVerticalScrollBarEnabled(true);
                this.updateThumbState();
                this.handler.removeCallbacks(this.fadeTask);
                this.handler.postDelayed(this.fadeTask, ScrollFadeTask.FADE_DELAY);
            } else if (this.pointerDown) {
            	if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
                }
            	
                this.pointerDown = false;
            }
        }
        return false;
    }
}
