/*
 * Lets the user drag a scrollbar thumb along one edge of the host view to scroll the PDF render
 * view, whose RenderState it reaches through PdfScrollView. handleTouch runs the whole gesture. A
 * down inside the thumb sets dragging and cancels the host's own touch handling. Each move maps
 * the touch y to a viewport offset and updates the page toast and listener. An up jumps to the
 * page under the finger and schedules the ScrollbarFader 300 ms later. Thumb and track drawables
 * come from the theme and show the pressed state only while dragging.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.DebugLog;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.DocumentRenderer;

final class FastScroller {
    public int scrollOffset;
    public int thumbY;
    /**
     * The order matches the getDrawable indexes in the constructor: index 0 is the thumb and index
     * 1 the track.
     */
    private final int[] thumbAttrs;
    /**
     * True from a down on the thumb until the next up; it selects the pressed drawable state and
     * decides whether moves are consumed.
     */
    boolean dragging;
    boolean enabled;
    Handler handler;
    /**
     * Decides whether the hit test shifts the touch y by scrollOffset before comparing it with
     * thumbY.
     */
    boolean isViewGroup;
    int maxOffset;
    boolean multiTouch;
    int pageIndex;
    private boolean ready;
    Drawable thumb;
    int thumbHeight;
    int thumbWidth;
    Drawable track;
    int trackOffset;
    /**
     * These state sets go to the drawables: the pressed set while dragging, the empty set
     * otherwise.
     */
    private int[] pressedState;
    private final int[] emptyState;
    private Context context;
    View host;
    boolean rightSide;
    boolean showing;
    ScrollbarFader fader;
    final PdfScrollView scrollView;
    
    private FastScroller(PdfScrollView scrollView, Context context, View host) {
        this.thumbAttrs = new int[]{android.R.attr.fastScrollThumbDrawable, android.R.attr.fastScrollTrackDrawable};
        this.pressedState = new int[]{android.R.attr.state_pressed};
        this.emptyState = new int[0];
        this.handler = new Handler();
        this.scrollView = scrollView;
        this.context = context;
        this.host = host;
        if (this.host instanceof ViewGroup) {
            this.isViewGroup = true;
        } else {
            this.isViewGroup = false;
        }
        TypedArray ta = context.getTheme().obtainStyledAttributes(this.thumbAttrs);
        this.thumb = ta.getDrawable(0);
        this.thumbWidth = this.thumb.getIntrinsicWidth();
        this.thumbHeight = this.thumb.getIntrinsicHeight();
        this.ready = true;
        this.track = ta.getDrawable(1);
        // The TypedArray is recycled only after both drawables have been read from it.
        ta.recycle();
        this.enabled = true;
        this.fader = new ScrollbarFader(this);
        // Applies the empty state so both drawables start unpressed.
        this.updateThumbState();
    }
    
    /**
     * rightSide is used only by the hit test in handleTouch, so setting it after the private
     * constructor has run affects nothing else.
     */
    public FastScroller(PdfScrollView scrollView, Context context, View host, boolean rightSide) {
    	this(scrollView, context, host);
        this.rightSide = rightSide;
    }

    /**
     * Only stateful drawables receive the state; a null or stateless thumb or track is left as it
     * is.
     */
    private void updateThumbState() {
        int[] state = this.dragging ? this.pressedState : this.emptyState;
        if (this.thumb != null && this.thumb.isStateful()) {
            this.thumb.setState(state);
        }
        if (this.track != null && this.track.isStateful()) {
            this.track.setState(state);
        }
    }

    /**
     * Returns true when the event belongs to the thumb gesture, so the caller can keep it from the
     * host. Events with more than one pointer and touches outside the thumb return false.
     */
    public final boolean handleTouch(MotionEvent event) {
        int y = (int) event.getY();
        int x = (int) event.getX();
        if (event.getPointerCount() <= 1) {
            float mx;
            boolean onThumb = false;
            boolean onThumb2 = false;
            // Action 0 is ACTION_DOWN. The touch must land in the thumb's edge strip and also
            // within its vertical span.
            if (event.getAction() == 0) {
                mx = event.getX();
                float my = event.getY();
                // With rightSide set, the strip is the leftmost thumbWidth pixels; otherwise it is
                // the rightmost, e.g. host width 1080 and thumbWidth 40 need x > 1040.
                if (this.rightSide) {
                    if (mx < ((float) this.thumbWidth)) {
                        onThumb2 = true;
                    }
                } else if (mx > ((float) (this.host.getWidth() - this.thumbWidth))) {
                    onThumb2 = true;
                }
                // For a ViewGroup host the touch y is shifted by scrollOffset first: thumbY 400,
                // thumbHeight 48, scrollOffset 300 and y 120 give 420, which is a hit.
                if (this.isViewGroup) {
                    if (onThumb2 && ((float) this.scrollOffset) + my >= ((float) this.thumbY) && ((float) this.scrollOffset) + my <= ((float) (this.thumbY + this.thumbHeight))) {
                        onThumb = true;
                    }
                } else if (onThumb2 && my >= ((float) this.thumbY) && my <= ((float) (this.thumbY + this.thumbHeight))) {
                    onThumb = true;
                }
                if (!onThumb) {
                    return false;
                }
                if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onTouchEvent] " + event);
                }
                // A repeated down while already dragging is consumed without resetting any state.
                if (this.dragging) {
                    return true;
                }
                this.dragging = true;
                // Hides the host's own vertical scrollbar during the drag; the up branch turns it
                // back on.
                this.host.setVerticalScrollBarEnabled(false);
                updateThumbState();
                // Cancel the host's own touch handling while the thumb is dragged.
                MotionEvent event2 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                this.host.onTouchEvent(event2);
                event2.recycle();
                return true;
            } else if (event.getAction() == 1) {
                if (this.dragging) {
                    if (DebugLog.isDebugEnabled()) {
                        Log.d("FastScroller", "[onTouchEvent] " + event);
                    }
                    if (PdfScrollView.getRenderView(this.scrollView) != null) {
                        RenderState renderState = PdfScrollView.getRenderView(this.scrollView).getRenderState();
                        if (renderState != null) {
							if (renderState.renderer != null) {
							    // Looks up the page under the raw touch point and jumps only when
							    // it differs from the current page.
							    int page = renderState.renderer.findPageAt(new IntPoint(x, y));
							    if (page != renderState.currentPage) {
							        PdfScrollView.getRenderView(this.scrollView).gotoPage(page, null, true, true);
							    }
							}
						}
                    }
                    this.dragging = false;
                    this.host.setVerticalScrollBarEnabled(true);
                    updateThumbState();
                    // Removing before posting leaves a single pending fade, which starts 300 ms
                    // after release.
                    this.handler.removeCallbacks(this.fader);
                    this.handler.postDelayed(this.fader, 300);
                    return true;
                } else if (this.multiTouch) {
                    if (DebugLog.isDebugEnabled()) {
                        Log.d("FastScroller", "[onTouchEvent] " + event);
                    }
                    this.multiTouch = false;
                }
            } else if (event.getAction() == 2 && this.dragging) {
                if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onTouchEvent] " + event);
                }
                if (PdfScrollView.getRenderView(this.scrollView) != null) {
                    RenderState renderState = PdfScrollView.getRenderView(this.scrollView).getRenderState();
                    if (renderState != null) {
                        DocumentRenderer pageRenderer = renderState.renderer;
                        if (pageRenderer != null) {
                            // Maps the finger y onto the scroll range. Example: thumb bounds 48
                            // tall give a half height of 24, and host height 1000 gives maxY 976.
                            // Range 9760 then gives a ratio of 10, and y 500 gives thumbPosition
                            // 484 and viewport.y 4840.
                            Rect bounds = this.thumb.getBounds();
                            int thumbHalfHeight = (bounds.bottom - bounds.top) / 2;
                            int range = PdfScrollView.getRenderView(this.scrollView).computeVerticalScrollRange() - PdfScrollView.getRenderView(this.scrollView).getViewBottomInset();
                            int maxY = this.host.getHeight() - thumbHalfHeight;
                            int thumbPosition = y - (thumbHalfHeight * 2) / 3;
                            // Once thumbPosition passes half height plus maxY, the viewport snaps
                            // to the end of the range.
                            if (thumbPosition > thumbHalfHeight + maxY) {
                                renderState.viewport.y = range;
                            } else {
                            	float ratio = (float)range / (float)maxY;
                                renderState.viewport.y = (int) ((float)ratio * (float)thumbPosition);
                            }
                            // Offsets below 2 snap to the top, and offsets past range are clamped
                            // to it.
                            if (renderState.viewport.y < 2) {
                                renderState.viewport.y = 0;
                            } else if (renderState.viewport.y > range) {
                                renderState.viewport.y = range;
                            }
                            // The page is looked up at the thumb position, not the raw touch y.
                            // The toast changes only when that page differs from the current one,
                            // while the listener and the redraw run on every move.
                            IntPoint position = new IntPoint(x, thumbPosition);
                            int page = renderState.renderer.findPageAt(position);
                            if (page != renderState.currentPage) {
                                PdfScrollView.getRenderView(this.scrollView).updatePageToast(page);
                            }
                            PdfScrollView.getRenderView(this.scrollView).updatePageListener(page);
                            PdfScrollView.getRenderView(this.scrollView).invalidate();
                        }
                    }
                }
                return true;
            }
        } else {
            // With more than one pointer, only multiTouch is tracked, from pointer down to pointer
            // up, and the event is never consumed.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onTouchEvent] " + event);
                }
                this.multiTouch = true;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                if (DebugLog.isDebugEnabled()) {
                    Log.d("FastScroller", "[onTouchEvent] " + event);
                }
                this.multiTouch = false;
            }
        }
        return false;
    }
}
