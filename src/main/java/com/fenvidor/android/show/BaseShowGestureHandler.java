/*
 * Turns touch, mouse-wheel, track-key and stylus-hover input on the slide show screen into slide
 * changes, zooming, scrolling, drawer opening and closing, and fullscreen toggles. Whether the
 * zoom is at fit decides the path: at fit, flings and wheel turns change slides or move the
 * drawer; zoomed in, they scroll the content instead. The scale callbacks share state in a fixed
 * order: onScaleBegin records the focus point and the fit zoom, onScale uses them, and onScaleEnd
 * stamps lastTouchTime, which onFling reads to ignore flings straight after a pinch. Likewise
 * onDown records whether a touch stopped a running fling, and onSingleTapConfirmed reads that
 * before toggling fullscreen.
 */
package com.fenvidor.android.show;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.fenvidor.android.common.util.DimensionUtils;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.track.GestureTracker;
import com.fenvidor.android.scribblepad.AttachableScribblePad;
import com.fenvidor.android.show.comment.CommentOverlay;
import com.fenvidor.android.show.comment.CommentUiManager;
import com.fenvidor.android.show.tracker.ShowGestureTracker;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.text.RootView;
import com.fenvidor.android.show.widget.MultiTrackerView;
import com.fenvidor.android.show.widget.ShowScrollView;

/**
 * Gesture and key callbacks for the slide show, built on the inherited activity, enabled, downX,
 * downY, isDragging and lastTouchTime members of ShowTouchView.
 */
class BaseShowGestureHandler extends ShowTouchView
{
    /*** Variables ***/
    ShowZoomController zoomController;
    /**
     * Taken from the activity's zoom controller in the constructor; every scroll, fling and hover
     * step below moves this view.
     */
    final ShowScrollView scrollView;
    
    /*** Variables ***/
    private float scale = 1.0f;
    
    /*** State ***/
    protected boolean flinging = false;
    
    /*** Member Variables ***/
    protected final int edgeWidth;
    /**
     * Largest drift across the swipe direction that still counts as a drawer swipe, in pixels.
     */
    protected final int swipeDistance;
    /**
     * Left boundary of the right-edge swipe region used when the layout is right-to-left, measured
     * in pixels from the left of the long screen edge.
     */
    protected final int rightEdgeStart;
    /**
     * Length of the longer display side in pixels, so it holds the same value in portrait and
     * landscape.
     */
    protected int screenSize;
    final View drawer;
    
    /**
     * Reports every key event as unhandled.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        return false;
    }
    
    /**
     * Returns true only when the key code maps to a slide move and the gate below lets it through;
     * unknown keys, text editing and drawing all return false.
     */
    @Override
    public boolean onTrackAction(int keyCode)
    {
        boolean returnValue = false;
        final SlideController slideController = activity.slideController;
        
        // Keys are ignored while text is being edited or drawn so they reach the editor or the
        // drawing tool instead.
        if (!activity.getModeController().isTextEditing() && !activity.getModeController().isDrawing())
        {
            // Navigation also needs either a focused RootView or the zoom to be at fit.
            if (
                activity.getCurrentFocus() instanceof RootView
                ||
                (zoomController != null && !!zoomController.isFitZoom())
            )
            {
                returnValue = true;
                switch(keyCode)
                {
                    // Enter, Space and right arrow go forward with the second flag true, while
                    // Page Down and down arrow go forward with it false; the backward keys split
                    // the same way.
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_SPACE:
                        slideController.goNextSlide(true, true);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        slideController.goNextSlide(true, true);
                        break;
                    case KeyEvent.KEYCODE_PAGE_UP:
                        slideController.goPreviousSlide(true, false);
                        break;
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        slideController.gotoSlide(0, false, false, true, true);
                        break;
                    case KeyEvent.KEYCODE_MOVE_END:
                        // The last slide's index is the slide count minus one, so a ten-slide deck
                        // jumps to index 9.
                        int lastSlideIndex = slideController.getDocument().slideDocument.getSlideCount()-1;
                        slideController.gotoSlide(lastSlideIndex, false, false, true, true);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        slideController.goPreviousSlide(true, true);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        slideController.goPreviousSlide(true, false);
                        break;
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        slideController.goNextSlide(true, false);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        slideController.goNextSlide(true, false);
                        break;
                    default:
                        // Resets the flag set before the switch so an unmapped key is reported as
                        // unhandled.
                        returnValue = false;
                        break;
                }
            }
        }
        return returnValue;
    }
    
    /**
     * Hover-scroll callbacks handed to SamsungUtils.handleSPenHoverScrollEvent; isMoreScroll gates
     * a fling and onFling performs it.
     */
    private SamsungUtils.SPenHoverFlingListener hoverFlingListener = new SamsungUtils.SPenHoverFlingListener()
    {
        // Since onFling scrolls by the negated magnitude, a positive magnitude moves toward
        // smaller scroll offsets and a negative one toward larger offsets.
        @Override
        public final boolean isMoreScroll(float magnitudeX, float magnitudeY)
        {
            // Make sure we have space to scroll before starting the fling
            boolean canScroll = true;
            View screen = activity.findViewById(R.id.show_ui_screen);
            // A positive vertical magnitude scrolls upward, so it is refused when the content is
            // already within 5 pixels of its top.
            if (magnitudeY > 0)
            {
                int margin = 5;
                if (scrollView.getScrollY() < margin)
                    canScroll = false;
            }
            else if (magnitudeY < 0)
            {
                // Scrolling down is refused once the bottom of the viewport passes the screen
                // height less 5; with a height of 800, a screen of 1000 and scrollY 196, 996
                // exceeds 995 and the result is false.
                int margin = 5;
                int scrolly = scrollView.getScrollY();
                if (scrollView.getHeight() + scrolly > screen.getHeight()-margin)
                    canScroll = false;
            }
            // The horizontal checks mirror the vertical ones, and either axis alone can veto the
            // fling.
            if (magnitudeX > 0)
            {
                int margin = 5;
                if (scrollView.getScrollX() < margin)
                    canScroll = false;
            }
            else if (magnitudeX < 0)
            {
                int margin = 5;
                int scrollx = scrollView.getScrollX();
                if (scrollView.getWidth()+ scrollx > screen.getWidth()-margin)
                    canScroll = false;
            }
            
            return canScroll;
        }
        
        // Stops any running scroll animation first, so a new hover fling never stacks on an old
        // one.
        @Override
        public final void onFling(float magnitudeX, float magnitudeY)
        {
            // Keeps fullscreen from auto-hiding while hovering; the HOVER_EXIT branch of
            // onGenericMotion adds it back.
            ActionFrameWorkActivity.removeAutoHideFullScreenForHover(activity);
            scrollView.getScroller().forceFinished(true);
            if (!activity.getCommentUiManager().showing)
            {
                // Without comments showing, the scroller runs a real fling with the negated
                // magnitudes.
                scrollView.fling((int)-magnitudeX, (int)-magnitudeY);
            }
            else
            {
                // With comments showing, the view steps 5 pixels per call in the direction the
                // fling would move it; from (100, 40) with magnitudes (3, -2) it lands at (95,
                // 45).
                int startX = scrollView.getScrollX();
                int startY = scrollView.getScrollY();
                int x = startX;
                int y = startY;
                if (magnitudeX != 0) {
                    if (magnitudeX > 0) {
                        x = x - 5;
                    } else {
                        x = x + 5;
                    }
                }
                if (magnitudeY != 0) {
                    if (magnitudeY > 0) {
                        y = y - 5;
                    } else {
                        y = y + 5;
                    }
                }
                scrollView.scrollTo(x, y);
            }
        }
    };
    
    /**
     * Reused for every hover event instead of allocating a rectangle each time.
     */
    private Rect hoverBounds = new Rect();
    
    @SuppressWarnings("deprecation")
    public BaseShowGestureHandler(ShowActivity activity, boolean enabled)
    {
        super(activity, enabled);
        scrollView = activity.getZoomController().getScroller();
        zoomController = activity.getZoomController();
        
        // Get the screen size
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the display size in pixels; on a 1080 by 1920 screen, screenSize becomes 1920 in
        // either orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels > metrics.heightPixels) {
            screenSize = metrics.widthPixels;
        } else {
            screenSize = metrics.heightPixels;
        }
        
        drawer = activity.findViewById(R.id.show_drawer);
        /*
         * Sets the edge width for touch detection.
         * The user can swipe from this edge to open the drawer.
         */
        edgeWidth = (int) DimensionUtils.dipToPx(150.0f);
        
        /*
         * Sets the largest drift across the swipe direction that still counts as a drawer swipe.
         */
        swipeDistance = (int) DimensionUtils.dipToPx(200.0f);
        
        /*
         * This defines the left side of the right-edge swipe region.
         */
        rightEdgeStart = screenSize - swipeDistance - (int) DimensionUtils.dipToPx(80.0f);
    }
    
    /**
     * Sets the activity's drawer flag and then refreshes the drawer's visibility; closeDrawer is
     * the same with the flag cleared.
     */
    private void openDrawer() {
        activity.drawerOpen = true;
        activity.updateDrawerVisibility(false);
    }
    
    private void closeDrawer() {
        activity.drawerOpen = false;
        activity.updateDrawerVisibility(false);
    }
    
    /**
     * When at fit zoom with no shapes selected, it zooms to the stored zoomValue unless that is
     * -1; when zoomed, it resets the zoom. It always returns false.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        if (zoomController.isFitZoom())
        {
            final float minZoom = zoomController.zoomState.zoomValue;
            if (minZoom != -1.0f && activity.getSlideController().selectedShapeIds.size() == 0)
            {
                activity.showZoomPercent(minZoom, scale);
                zoomController.applyZoom(zoomController.setZoom(minZoom));
            }
        }
        else
        {
            activity.showZoomPercent(scale, scale);
            zoomController.resetZoom();
        }
        return false;
    }
    
    /**
     * Touching down stops any fling still animating and records that in flinging, so the tap that
     * stopped it does not also toggle fullscreen in onSingleTapConfirmed.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        flinging = false;
        Scroller localScroller = null;
        if (this.scrollView != null)
        {
            localScroller = this.scrollView.getScroller();
            if (!localScroller.isFinished())
            {
                localScroller.abortAnimation();
                flinging = true;
            }
        }
        activity.cancelHideControls();
        return true;
    }
    
    /**
     * At fit zoom, a fling opens or closes the drawer from a screen edge or changes the slide;
     * when zoomed, it only turns the page at the top or bottom edge with vertical page scrolling.
     * It returns true when handled that way and false for a plain scroll fling.
     */
    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
        float velocityX, float velocityY)
    {
        boolean hasScrolled = !zoomController.isFitZoom();

        ShowActivity.notifyGesture();

        // Do not allow flings too soon after a scale gesture ended
        if (System.currentTimeMillis() - lastTouchTime < 150) {
            // lastTouchTime is stamped in onScaleEnd, so a fling ending a pinch within 150 ms is
            // swallowed rather than treated as a page turn.
            return true;
        }

        // Is the swipe mostly horizontal?
        final boolean swipeHorizontal = Math.abs(velocityX) > Math.abs(velocityY);

        final SlideController slideController = activity.slideController;

        // Handle navigation fling
        if (!hasScrolled) {
            // Set only by the paths that do not touch the drawer; velocity switches to the Y axis
            // for vertical page scrolling.
            boolean navigate = false;
            float velocity = velocityX;

            if (swipeHorizontal) {
                if (!activity.portrait) {
                    // In landscape the drawer is swiped along the short edge: a left-to-right
                    // layout uses the band within edgeWidth of the left side.
                    if (!activity.rtl && downEvent.getX() < edgeWidth)
                    {
                        try {
                            // diffX is down minus up, so a positive value means the finger moved
                            // left; moving more than 80 pixels left at over 200 units of velocity
                            // closes the drawer, and the same to the right opens it, provided the
                            // vertical drift stays under swipeDistance.
                            float absDiffY = Math.abs(downEvent.getY() - upEvent.getY());
                            float diffX = downEvent.getX() - upEvent.getX();
                            if (absDiffY < swipeDistance) {
                                if (diffX > 80 && Math.abs(velocityX) > 200) {
                                    if (activity.drawerOpen) {
                                        closeDrawer();
                                    }
                                } else if (-diffX > 80 && Math.abs(velocityX) > 200) {
                                    if (!activity.drawerOpen) {
                                        openDrawer();
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    else if (activity.rtl && downEvent.getX() > rightEdgeStart)
                    {
                        // Right-to-left mirrors this: a rightward move closes, and a leftward move
                        // opens only if it ends beyond rightEdgeStart plus half of swipeDistance;
                        // at density 2 on a 1920 screen that is 1360 plus 200, so the lift must
                        // land past x 1560.
                        try {
                            float absDiffY = Math.abs(downEvent.getY() - upEvent.getY());
                            float diffX = downEvent.getX() - upEvent.getX();
                            if (absDiffY < swipeDistance) {
                                if (-diffX > 80 && Math.abs(velocityX) > 200) {
                                    if (activity.drawerOpen) {
                                        closeDrawer();
                                    }
                                } else if (
                                    diffX > 80 && Math.abs(velocityX) > 200 &&
                                        upEvent.getX() > rightEdgeStart + swipeDistance/2)
                                {
                                    if (!activity.drawerOpen) {
                                        openDrawer();
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    else if (!activity.verticalPageScrolling)
                    {
                        // A horizontal fling away from the edge band navigates only when pages are
                        // laid out horizontally.
                        navigate = true;
                    }
                } else if (!activity.verticalPageScrolling) {
                    navigate = true;
                }
            }
            else if (activity.portrait) {
                // In portrait the drawer sits at the bottom, so the edge band starts edgeWidth
                // above the content's bottom, raised by the drawer's height when it is open; on a
                // 1920 screen with a content top of 75, an edgeWidth of 300 and a closed drawer,
                // the band starts at y 1545.
                final int drawerHeight = activity.drawerOpen ? drawer.getHeight() : 0;
                if (downEvent.getY() > screenSize - activity.findViewById(android.R.id.content).getTop() - edgeWidth - drawerHeight) {
                    try {
                        float absDiffX = Math.abs(downEvent.getX() - upEvent.getX());
                        float diffY = downEvent.getY() - upEvent.getY();
                        if (absDiffX < swipeDistance) {
                            // An upward swipe of more than 80 pixels opens the drawer and a
                            // downward one closes it, provided the horizontal drift stays under
                            // swipeDistance.
                            if (diffY > 80 && Math.abs(velocityY) > 200) {
                                if (!activity.drawerOpen) {
                                    openDrawer();
                                }
                            } else if (-diffY > 80 && Math.abs(velocityY) > 200) {
                                if (activity.drawerOpen) {
                                    closeDrawer();
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (activity.verticalPageScrolling) {
                    // Outside the band, a vertical fling turns pages only when pages scroll
                    // vertically, using the Y velocity.
                    velocity = velocityY;
                    navigate = true;
                }
            } else if (activity.verticalPageScrolling) {
                velocity = velocityY;
                navigate = true;
            }

            if (navigate) {
            	// A negative velocity means the finger moved left or up, which is forward in a
            	// left-to-right layout.
            	boolean forward = velocity < 0;
                if (forward) {
                    final SlideDocument doc = slideController.getDocument().slideDocument;
                    // When loadState is 5 and the loaded slide count is positive but no more than
                    // the current index plus one, the current slide is first re-selected with
                    // gotoSlide before moving on.
                    if (doc != null && doc.loadState == 5) {
                        final int slideIndex = slideController.currentSlide;
                        final int startIndex = doc.getLoadedSlideCount();
                        if (startIndex > 0 && startIndex <= slideIndex + 1) {
                            activity.getSlideController().gotoSlide(slideIndex);
                        }
                    }
                    // Horizontal right-to-left navigation swaps the direction; with vertical page
                    // scrolling, up and down keep their meaning.
                    if (activity.rtl && !activity.verticalPageScrolling) {
                        slideController.goPreviousSlide(true, swipeHorizontal);
                    } else {
                        slideController.goNextSlide(true,swipeHorizontal);
                    }
                } else {
                    if (activity.rtl && !activity.verticalPageScrolling) {
                        slideController.goNextSlide(true,swipeHorizontal);
                    } else {
                        slideController.goPreviousSlide(true, swipeHorizontal);
                    }
                }
                // Page turns enter fullscreen unless the user is drawing.
                if (!activity.getModeController().isDrawing()) {
                    activity.fullScreener.setFullScreen(true);
                }
            }
        } else {	// Handle scroll fling
        	// Compares the viewport's bottom, height plus scrollY, to the full slide view's height
        	// to detect when the zoomed content has reached its end.
        	final int scrollY = scrollView.getScrollY();
        	final int height = scrollView.getHeight();
        	final int totalHeight = activity.getCurrentSlideView().getHeight();
        	
            if(!swipeHorizontal && activity.verticalPageScrolling) {
            	// A fling with the finger moving up at the bottom goes to the next slide, and one
            	// moving down at the top goes to the previous slide.
            	if(velocityY < 0 && height + scrollY >= totalHeight) {
                	// Bottom scroll fling
            		slideController.goNextSlide(false, swipeHorizontal);
                	// Clearing the flag makes the method return true for this edge page turn.
                	hasScrolled = false;
                } else if(velocityY > 0 && scrollY <= 0) {
                	// Top scroll fling
                	slideController.goPreviousSlide(false, swipeHorizontal);
                	hasScrolled = false;
                }
            }
        }

        return !hasScrolled;
    }
    
    @Override
    public boolean onGenericMotion(View view, MotionEvent event)
    {
        ShowActivity.notifyGesture();
        // Mouse input is handled only for wheel scrolls; any other mouse action falls through to
        // return false.
        if (event.getSource() == InputDevice.SOURCE_MOUSE)
        {
            if (event.getAction() == MotionEvent.ACTION_SCROLL)
            {
                // A positive vertical axis value is a wheel turned up, away from the user.
                final float scrollStrength = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                if (!zoomController.isFitZoom())
                {
                    // The axis value is truncated to an int before it is multiplied by 15, so -1.0
                    // scrolls 15 pixels down and values between -1 and 1 do not move the view.
                    scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY()-((int) scrollStrength*15));
                }
                else if (activity.verticalPageScrolling)
                {
                    // At fit zoom with vertical pages, a downward wheel goes forward and an upward
                    // wheel goes back, with the same loaded-slide check as in onFling.
                    if (scrollStrength < 0)
                    {
                        if(activity.slideController.getDocument().slideDocument.loadState == 5)
                        {
                            final int slideIndex = activity.slideController.currentSlide;
                            final int startIndex = activity.slideController.getDocument().slideDocument.getLoadedSlideCount();
                            if (startIndex > 0 && startIndex <= slideIndex + 1)
                            {
                                activity.getSlideController().gotoSlide(slideIndex);
                            }
                        }
                        activity.slideController.goNextSlide(true, false);
                    }
                    else
                    {
                        activity.slideController.goPreviousSlide(true, false);
                    }
                    if (activity.getModeController().isDrawing() == false)
                    {
                        activity.fullScreener.setFullScreen(true);
                    }
                }
                // Every wheel scroll is reported as handled, even at fit zoom without vertical
                // page scrolling, where nothing moves.
                return true;
            }
        }
        else
        {
            final AttachableScribblePad scribblePad = (AttachableScribblePad) activity.findViewById(R.id.show_ui_directdraw_panel);
            // A visible drawing panel takes hover and stylus events, so they are left unhandled
            // here.
            if (activity.getModeController().isDrawing() && scribblePad != null && scribblePad.isShown())
            {
                return false;
            }

            final View screen = activity.findViewById(R.id.show_ui_screen);
            // Hover scrolling applies only when zoomed in and not editing text.
            if (activity.getModeController().isTextEditing() == false && !zoomController.isFitZoom())
            {
                // Gets the slide's visible bounds, shifts them to start at the origin, and adjusts
                // them for the action bar before handing them to the hover handler.
                SamsungUtils.getVisibleBounds(activity.findViewById(R.id.show_ui_slide), hoverBounds);
                hoverBounds.offset(-hoverBounds.left, -hoverBounds.top);
                ShowUtils.adjustRectForActionBar(activity, hoverBounds);
                // With comments showing, the hover handler is called with the extra arguments
                // false and 1.5f.
                if (!activity.getCommentUiManager().showing)
                {
                    SamsungUtils.handleSPenHoverScrollEvent(activity, screen, event, hoverFlingListener, hoverBounds);
                }
                else
                {
                    SamsungUtils.handleSPenHoverScrollEvent(activity, screen, event, hoverFlingListener, hoverBounds, false, 1.5f);
                }
                // When the hover leaves, the auto-hide removed in the listener's onFling is
                // restored and any hover fling is stopped.
                if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
                {
                    ActionFrameWorkActivity.addAutoHideFullScreenForHover(activity);
                    scrollView.getScroller().forceFinished(true);
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        // While scrolling is locked, pinches are refused, and onScaleEnd also skips its timestamp
        // and reset.
        if (activity.getZoomController().scrollLocked)
        {
            return false;
        }
        
        ShowActivity.notifyGesture();
        final float updateScale = detector.getScaleFactor();
        final float oldZoom = zoomController.zoomState.currentZoom;
        // The new zoom is the current zoom times this step's factor, clamped; at 1.0 with a factor
        // of 1.1 it becomes 1.1 if allowed, but at a limit the clamp returns the old value and
        // nothing changes.
        final float endZoom = zoomController.zoomState.clampZoom(oldZoom * updateScale, false, false);
        final boolean zoomChanged = oldZoom != endZoom;
        if (zoomChanged)
        {
            activity.showZoomPercent(endZoom, scale);
            // Scrolls around the pinch focus saved in onScaleBegin, passing this step's factor
            // rather than the clamped zoom.
            zoomController.zoomState.scrollToPosition(downX, downY, updateScale);
        }
        // Returns true even when the zoom did not change.
        return true;
    }
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        if (activity.getZoomController().scrollLocked)
        {
            return false;
        }
        
        if (this.enabled)
        {
            isDragging = true;
            downX = detector.getFocusX();
            downY = detector.getFocusY();
            // Captures the fit zoom as the baseline that showZoomPercent receives in onScale and
            // onDoubleTap.
            scale = activity.getZoomController().zoomState.computeFitZoom();
        }
        return this.enabled;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        if (activity.getZoomController().scrollLocked)
        {
            return;
        }
        
        // Starts the 150 ms window in which onFling ignores flings.
        lastTouchTime = System.currentTimeMillis();
        isDragging = false;
        boolean fitZoom = false;
        if (scrollView.getChildCount() > 0)
        {
            
            // Portrait compares the content width to the view and landscape compares its height;
            // content no larger than the view counts as fitting.
            if (activity.portrait)
            {
                fitZoom = scrollView.getChildAt(0).getWidth() <= scrollView.getWidth();
            }
            else
            {
                fitZoom = scrollView.getChildAt(0).getHeight() <= scrollView.getHeight();
            }
            // Fit the entire slide when it already fits the view or the zoom is at its minimum.
            if (fitZoom
                || ((int) (zoomController.zoomState.currentZoom * 100) == (int) (zoomController.zoomState.minZoom * 100)))
            {
                // Snaps back to the fit layout when the content already fits or the zoom is at its
                // minimum. Both zooms are compared as whole hundredths, so 0.754 and 0.7599 both
                // count as 75 and match.
                zoomController.resetZoom();
                // When drawing, the panel looked up here is laid out again after the zoom reset.
                if (activity.getModeController().isDrawing())
                {
                    AttachableScribblePad scribblePad = (AttachableScribblePad) activity.findViewById(R.id.show_ui_directdraw_panel);
                    scribblePad.requestLayout();
                }
            }
        }
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        ShowActivity.notifyGesture();
        // Skipped when this tap stopped a fling in onDown, or while drawing.
        if ((!flinging) && (activity.getModeController().isDrawing() == false))
        {
            activity.fullScreener.setFullScreen(!activity.fullScreener.isFullScreen());
        }
        return false;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        // While drawing, taps do no selection, comment hiding or mode handling.
        if (activity.getModeController().isDrawing() == false)
        {
            ShowActivity.notifyGesture();
            if (scrollView != null)
            {
                // Converts the tap from screen to slide coordinates by adding the scroll offset
                // and subtracting the slide parent's origin; a tap at (200, 300) with scroll (50,
                // 0) and the slide at (20, 40) selects at (230, 260).
                final float eventX = event.getX();
                final float scrollX = scrollView.getScrollX();
                final float eventY = event.getY();
                final float scrollY = scrollView.getScrollY();
                
                View view = zoomController.getSlideView();
                if (view != null)
                {
                    FrameLayout slide = (FrameLayout) view.getParent();
                    if (slide != null)
                    {
                        final float flatSlideX = slide.getLeft();
                        final float flatSlideY = slide.getTop();
                        final MultiTrackerView displayView = activity.getCurrentSlideView();
                        if (displayView != null)
                        {
                            // Tracker 0 of the current slide view does the selection when it is a
                            // ShowGestureTracker.
                            final GestureTracker<?> trckr = displayView.getTracker(0);
                            if (trckr instanceof ShowGestureTracker)
                            {
                                final ShowGestureTracker slidetrckr = (ShowGestureTracker) trckr;
                                slidetrckr.selectAt(eventX + scrollX - flatSlideX, eventY + scrollY - flatSlideY);
                            }
                        }
                    }
                }
            }
            
            // A tap while a comment is shown hides it and clears tracker 1 when it is a
            // CommentOverlay.
            final CommentUiManager cs = activity.getCommentUiManager();
            if (cs.showing)
            {
                cs.hideComment();
                final MultiTrackerView displayView = activity.getCurrentSlideView();
                GestureTracker<?> trckr = displayView.getTracker(1);
                if (trckr instanceof CommentOverlay)
                {
                    final CommentOverlay commentstrckr = (CommentOverlay) trckr;
                    commentstrckr.clear();
                }
            }
            
            // In mode 2, the tap is also passed to ShowActivity.onModeTap.
            if (activity.getModeController().getMode() == 2)
            {
                ShowActivity.onModeTap();
            }
        }
        // Returns false whether or not the tap was acted on.
        return false;
    }
}
