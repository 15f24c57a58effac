/*
 * Turns touch, key, mouse-wheel, stylus-hover and pinch input into scrolling, zooming, flinging
 * and slide navigation while the presentation is shown in flow mode. ShowTouchDispatcher forwards
 * its gesture and key callbacks here, and each method fetches the flow scroller from the activity
 * again on every call. onDown records in scrollAnimating whether it cut off a running scroll
 * animation, and onSingleTapConfirmed reads that flag so a tap that only stops a fling doesn't
 * toggle full screen. onScaleBegin sets isDragging and the pinch focus (downX, downY), which
 * onScale and onScaleEnd zoom around, and onScroll and onFling ignore input while isDragging is
 * set.
 */
package com.fenvidor.android.show;

import android.graphics.Rect;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.FastScroller;
import com.fenvidor.android.show.common.view.DefaultShowScroller;
import com.fenvidor.android.show.common.view.FlowViewScroller;
import com.fenvidor.android.show.common.view.ZoomableSurfaceView;
import com.fenvidor.android.show.common.view.flow.FlingHandler;
import com.fenvidor.android.show.common.view.flow.FlowFlingHandler;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;

final class FlowGestureListener extends ShowTouchView {

    /**
     * Created on the first vertically dominant fling and reused for every later fling.
     */
    private FlingHandler flingHelper;
    /**
     * Allocated once in the constructor and refilled on each hover event, so hover handling
     * creates no new Rect per event.
     */
    private Rect visibleBounds;

    /**
     * True only when the latest onDown aborted an unfinished scroll animation;
     * onSingleTapConfirmed reads it.
     */
    private boolean scrollAnimating;
    /**
     * Given to the stylus hover-scroll helper; decides whether hover scrolling may continue and
     * runs hover flings.
     */
    private SamsungUtils.SPenHoverFlingListener hoverFlingListener;

    /**
     * Reached on key release. In fit mode, page and arrow keys move one slide from the first
     * visible slide and MOVE_END jumps to the last slide; otherwise the arrow keys pan the
     * scroller by a tenth of its size.
     */
    @Override
    public final boolean onTrackAction(int key) {
        FlowViewScroller slideView = activity.getFlowViewScroller();
        if (slideView.fitMode) {
            // -1 means there is no slide to go to. With firstVisible 0, DPAD_UP computes -1, so
            // nothing moves but the key still counts as handled.
            int prev = -1;
            boolean handled = false;
            switch (key) {
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_DPAD_UP:
                    prev = activity.getFlowSlideView().firstVisible - 1;
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    prev = activity.getFlowSlideView().firstVisible + 1;
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MOVE_END:
                    prev = activity.getSlideController().getDocument().slideDocument.getSlideCount() - 1;
                    handled = true;
                    break;
            }
            if (prev != -1) {
                // gotoSlide clamps the index, so moving down from the last slide (firstVisible + 1
                // = slide count) lands back on the last slide.
                activity.getSlideController().gotoSlide(prev);
                activity.getFlowSlideView().setPositioning();
                return true;
            }
            return handled;
        }
        else {
            // One press pans a tenth of the view, e.g. 120 px vertically for a 1200 px tall
            // scroller; left and right use a tenth of the width.
            int step = slideView.getHeight() / 10;
            switch (key){
                case KeyEvent.KEYCODE_DPAD_UP:
                    slideView.setScrollByKey(true);
                    slideView.scrollBy(0, -step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    slideView.setScrollByKey(true);
                    slideView.scrollBy(0, step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    step = slideView.getWidth() / 10;
                    slideView.setScrollByKey(true);
                    slideView.scrollBy(-step, 0);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    step = slideView.getWidth() / 10;
                    slideView.setScrollByKey(true);
                    slideView.scrollBy(step, 0);
                    return true;
            }

        }
        // Reached only outside fit mode, for keys other than the four arrows.
        return false;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {

        final FlowViewScroller scroller = activity.getFlowViewScroller();
        if (scroller != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            float scale;
            float x = 0.0f;
            float y = 0.0f;
            switch (keyCode) {
                case KeyEvent.KEYCODE_I:
                    scale = 1.2f;
                    x = scroller.getWidth() * 0.5f;
                    y = scroller.getHeight() * 0.5f;
                    break;
                case KeyEvent.KEYCODE_O:
                case KeyEvent.KEYCODE_MINUS:
                    scale = 0.8f;
                    x = scroller.getWidth() * 0.5f;
                    y = scroller.getHeight() * 0.5f;
                    break;
                case KeyEvent.KEYCODE_PLUS:
                    scale = 1.2f;
                    x = scroller.getWidth() * 0.5f;
                    y = scroller.getHeight() * 0.5f;
                    break;
                default:
                    return false;
            }
            scroller.zoomBy(scale, x, y);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {

        FlowViewScroller scroller = activity.getFlowViewScroller();
        if (scroller != null) {
            float x = e.getX();
            float y = e.getY();
            if (scroller.fitMode) {
                if (scroller.scale != -1.0f) {
                    ZoomableSurfaceView fsv = scroller.hasChildren();
                    if (fsv != null) {
                        float target = scroller.scale;
                        float z = fsv.getScale();
                        // The mode controller's animating flag is raised only for the duration of
                        // the applyZoom call.
                        scroller.activity.getModeController().animating = true;
                        scroller.applyZoom(fsv, z, target, x, y, false);
                        scroller.activity.getModeController().animating = false;
                    }
                }
            }
            else
                scroller.zoomAt(x, y);
        }
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {

        scrollAnimating = false;
        FlowViewScroller scroller = activity.getFlowViewScroller();
        if (scroller != null) {
            Scroller anim = scroller.getScroller();
            if (!anim.isFinished()) {
                anim.abortAnimation();
                FlowSlideView fsv = (FlowSlideView) scroller.hasChildren();
                fsv.flinging = false;
                scrollAnimating = true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        if (e2.getPointerCount() == 2)
            return true;
        float vx = velocityX;
        float vy = velocityY;
        if (isDragging)
            return true;
        if (!isDebounceElapsed())
            return true;
        FlowViewScroller scroller = activity.getFlowViewScroller();
        if (scroller != null) {
            FastScroller fscroller = scroller.fastScroller;
            if (fscroller != null && fscroller.dragging)
                return false;
            // Velocity 300 across and -2000 down passes (300 < 2000); a mainly horizontal fling is
            // consumed without moving anything.
            if (Math.abs(vx) < Math.abs(vy)) {
                if (flingHelper == null) {
                    flingHelper = new FlowFlingHandler(activity);
                }
                final FlingHandler helper = flingHelper;
                vx = Math.round(vx);
                vy = Math.round(vy);
                // The vertical velocity is negated, so an upward swipe (velocityY -2000) reaches
                // the fling handler as +2000.
                helper.fling(scroller, -(int)vy);
            }
        }
        return true;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent event) {

        FlowViewScroller scroller = activity.getFlowViewScroller();
        if (event.getSource() == InputDevice.SOURCE_MOUSE) {
            if (event.getAction() != MotionEvent.ACTION_SCROLL || scroller == null) {
                return false;
            }
            if (scroller.fastScroller.dragging)
                return false;
            // Each wheel step moves 15 px, and wheel-up (positive AXIS_VSCROLL) lowers scrollY.
            // The int cast truncates first, so an axis value of 0.5 scrolls nothing.
            scroller.scrollTo(scroller.getScrollX(),
                    scroller.getScrollY() - (((int)event.getAxisValue(MotionEvent.AXIS_VSCROLL)) * 15));
            return true;
        }
        View scrollerView = activity.findViewById(com.fenvidor.android.show.R.id.show_ui_flow_scroller);
        if (!activity.getModeController().clickLocked) {
            FlowViewScroller flowViewScroller = activity.getFlowViewScroller();
            // Hover scrolling only applies when the content is larger than the scroller.
            if (flowViewScroller.getWidth() < flowViewScroller.flowSlideViewWidth ||
                    flowViewScroller.getHeight() < flowViewScroller.flowSlideViewHeight) {
                View visibleView = activity.findViewById(com.fenvidor.android.show.R.id.show_ui_flowview);
                SamsungUtils.getVisibleBounds(visibleView, visibleBounds);
                // Shifts the bounds so their top-left corner is (0, 0) and only the size remains,
                // before the action-bar adjustment.
                visibleBounds.offset(-visibleBounds.left, -visibleBounds.top);
                ShowUtils.adjustRectForActionBar(activity, visibleBounds);
                SamsungUtils.handleSPenHoverScrollEvent(activity, scrollerView, event, hoverFlingListener, visibleBounds);
                // Hover ended: re-enable full-screen auto hide and stop scrolling.
                if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    ActionFrameWorkActivity.addAutoHideFullScreenForHover(activity);
                    scroller.stopScroll();
                }
                // Hover events are consumed whenever the content overflows, whether or not a
                // scroll happened.
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

        FlowSlideView slide = activity.getFlowSlideView();
        if (slide != null) {
            slide.handleLongPress(e);
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {

        if (activity.getZoomController().scrollLocked) {
            return false;
        }
        FlowViewScroller scroller = activity.getFlowViewScroller();
        if (scroller != null) {
            float sf = detector.getScaleFactor();
            if (sf == 1.0f)
                return true;
            scroller.zoomBy(sf, downX, downY);
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {

        if (activity.getZoomController().scrollLocked) {
            return false;
        }
        if (enabled) {
            isDragging = true;
            downX = detector.getFocusX();
            downY = detector.getFocusY();
            FlowViewScroller scroller = activity.getFlowViewScroller();
            if (scroller != null) {
                scroller.setCurrentMode(4);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

        if (activity.getZoomController().scrollLocked) {
            return;
        }
        isDragging = false;
        FlowViewScroller scroller = activity.getFlowViewScroller();
        if (scroller != null) {
            float sf = detector.getScaleFactor();
            if (sf != 1.0f)
                scroller.zoomBy(sf, downX, downY);
            scroller.setCurrentMode(0);
            lastTouchTime = System.currentTimeMillis();
            int scrollX = scroller.getScrollX();
            if (scrollX < 0) {
                scroller.setScrollX(0);
            } else {
                scroller.setScrollX(scrollX);
            }
            int tsy = scroller.getScrollY();
            if (tsy < 0) {
                scroller.setScrollY(0);
            } else {
                scroller.setScrollY(tsy);
            }
            scroller.hasChildren().resumeRender();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (isDragging)
            return true;
        if (!isDebounceElapsed())
            return true;
        final int count = e2.getPointerCount();
        if (count == 2)
            return true;
        FlowViewScroller scroller = activity.getFlowViewScroller();
        if (scroller != null) {
            FastScroller fscroller = scroller.fastScroller;
            if (fscroller != null && fscroller.dragging)
                return false;
            if (activity.fullScreener.isEdgeTouch(e1)) {
                activity.fullScreener.setFullScreen(true);
            }
            // Distances are rounded to whole pixels (2.6 becomes 3, 2.4 becomes 2). A positive
            // distanceY (finger moving up) raises scrollY.
            distanceX = Math.round(distanceX);
            distanceY = Math.round(distanceY);
            scroller.scrollBy((int)distanceX, (int)distanceY);
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {

        if (!scrollAnimating)
            activity.fullScreener.setFullScreen(!activity.fullScreener.isFullScreen());
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {

        DefaultShowScroller sview = activity.getFlowViewScroller();
        if (sview != null && sview.fastScroller.dragging)
            return false;
        FlowSlideView slide = activity.getFlowSlideView();
        if (slide != null) {
            if (slide.isActionModeActive()) {
                slide.toggleSelection(e);
                return true;
            }
        }
        return false;
    }

    public FlowGestureListener(ShowActivity activity, boolean mm) {
        super(activity, mm);
        flingHelper = null;
        scrollAnimating = false;

        // isMoreScroll stops hover scrolling within 5 px of the edge the hover points to; positive
        // dy points at the top, negative dy at the bottom.
        hoverFlingListener = new SamsungUtils.SPenHoverFlingListener() {
            @Override
            public boolean isMoreScroll(float dx, float dy) {
                FlowViewScroller scroller = activity.getFlowViewScroller();
                if (dy > 0 && scroller.getScrollY() < 5) {
                    return false;
                }
                // Example: scroller height 1000, content 3000, scrollY 1996 gives 2996 > 2995, so
                // scrolling down stops.
                if (dy < 0 && scroller.getScrollY() + scroller.getHeight() > scroller.flowSlideViewHeight - 5) {
                    return false;
                }
                if (dx > 0 && scroller.getScrollX() < 5) {
                    return false;
                }
                if (dx < 0 && scroller.getScrollX() + scroller.getWidth() > scroller.flowSlideViewWidth - 5) {
                    return false;
                }
                return true;
            }

            @Override
            public void onFling(float sppeedFlingX, float speedFlingY) {
                ActionFrameWorkActivity.removeAutoHideFullScreenForHover(activity);
                FlowViewScroller scroller = activity.getFlowViewScroller();
                scroller.stopScroll();
                scroller.fling((int) -sppeedFlingX, (int) -speedFlingY);
            }
        };

        visibleBounds = new Rect();
    }
}
