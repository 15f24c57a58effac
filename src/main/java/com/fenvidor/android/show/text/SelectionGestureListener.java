/*
 * Turns touches on the selectable text view into selection edits, using the mode field as state
 * shared by the handlers. onDown decides whether the touch hit the active end of a range
 * (DRAG_START_HANDLE or DRAG_END_HANDLE) or the caret (DRAG_POINT). onHandleMove then rewrites the
 * selection from the point under the finger, and onHandleRelease or onSingleTapUp return the mode
 * to NONE. Any mode other than NONE stops the parent scroller from taking over the touch.
 * onHandleMove and onHandleRelease are not GestureDetector callbacks, so they run only when called
 * directly. Long press selects a word, double tap swaps the active handle, and a tap away from
 * both handles dismisses the context menu.
 */
package com.fenvidor.android.show.text;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.show.doc.text.Direction;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.common.widget.zoom.OneFingerZoomControls;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.common.view.DefaultShowScroller;

import juvu.awt.Rectangle;
import juvu.awt.geom.RectangularShape;

public final class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Drag modes: NONE is no drag, the two handle modes move one end of a range, and DRAG_POINT
     * moves a collapsed caret.
     */
    private static final int NONE = 0;
    private static final int DRAG_START_HANDLE = 1;
    private static final int DRAG_END_HANDLE = 2;
    private static final int DRAG_POINT = 3;

    protected SelectableRootView rootView;
    protected OneFingerZoomControls zoomControls;
    
    protected int mode = NONE;        
    /**
     * Thirty density-independent pixels, for example 60 px at density 2.0. It pads handle hit
     * boxes, lifts the hit point above the finger and sets the edge auto-scroll step.
     */
    protected int handleTouchSlop;
    /**
     * A value of -1 means no gesture is in progress. onDown sets these, every move updates them
     * and release resets them; comparing them with the new event gives the drag direction.
     */
    protected float lastX = -1, lastY = -1;
    protected float downX, downY;
    
    protected boolean touchDelegated = false;
    
    protected Handler handler = null;
    
    private void allowParentIntercept() {
        rootView.getScroller().requestDisallowInterceptTouchEvent(false);
    }
    
    public int getMode() {
        return mode;
    }
    
    /**
     * Any mode other than NONE blocks parent interception so a drag is not taken as a scroll. The
     * invalidate redraws the handles for the new mode.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if (mode == NONE) {
            allowParentIntercept();
        } else {
            rootView.getScroller().requestDisallowInterceptTouchEvent(true);
        }
        
        rootView.invalidate();
    }
    
    public boolean onHandleMove(MotionEvent event){
        boolean handled = false;
        
        RootView view = rootView;
        Selection sel = view.getSelection();
        
        int mode2 = mode;
        
        if (mode2 == DRAG_START_HANDLE || mode2 == DRAG_END_HANDLE) {
            TextRange lastRange = sel.getLastRange();
            // The hit point is lifted by handleTouchSlop and clamped at 0, so the finger does not
            // hide the text being picked; with y 40 and slop 60 the point is y 0.
            TextRange selRg = view.getRangeAt(Math.round(event.getX()), Math.round(Math.max(0, event.getY() - handleTouchSlop)));
            if (selRg != null) {
                TextRange refRg = null;
                // Keeps the last mark and takes the new dot. The right handler is set whenever the
                // dot ends at or after the mark, so with mark 10 and dot 4 it becomes false.
                if (mode == DRAG_START_HANDLE) {
                    refRg = new TextRange(lastRange.markOffset, Direction.FORWARD,
                            selRg.dotOffset, Direction.BACKWARD,
                            lastRange.markState, selRg.dotState);
                    if(lastRange.markOffset > selRg.dotOffset) {
                        view.setRightHandler(false);
                    } else {
                        view.setRightHandler(true);
                    }
                } else if (mode == DRAG_END_HANDLE) {
                    // Keeps the last dot and takes the new mark as the moving end, flipping the
                    // right handler when the mark passes the dot.
                    refRg = new TextRange(selRg.markOffset, Direction.FORWARD,
                            lastRange.dotOffset, Direction.BACKWARD,
                            selRg.markState, lastRange.dotState);
                    if (lastRange.dotOffset < selRg.markOffset) {
                        view.setRightHandler(true);
                    } else {
                        view.setRightHandler(false);
                    }
                }
                // Only a non-empty range replaces the selection, so dragging onto the fixed end
                // keeps the previous range.
                if (refRg != null && refRg.isRange()) {
                    sel.addRange(refRg);
                }                
            }
            handled = true;
        } else if(mode2 == DRAG_POINT) {
            DefaultShowScroller showScroller = rootView.getScroller();            
            
            boolean needToScrollVertically = false;
            boolean needToScrollHorizontally = false;
            // A smaller y or x than the last event means the finger moved up or left, so the top
            // or left edge is tested; otherwise the bottom or right edge is tested.
            boolean isScrollingDown = lastY > event.getY();
            boolean isScrollingRight = lastX > event.getX();
            
            int vs = 0, hs = 0;
            
            if (isScrollingDown) {
                // Scrolls when the finger is within two slops of the visible top: with slop 60,
                // scrollY 500 and y 600, 600-120=480 is under 500, so vs becomes -60.
                needToScrollVertically = event.getY()-2*handleTouchSlop < showScroller.getScrollY();
                if (needToScrollVertically) {
                    vs = -handleTouchSlop;
                }
            } else {
                needToScrollVertically = event.getY()+2*handleTouchSlop > showScroller.getScrollY() + showScroller.getHeight();
                if (needToScrollVertically) {
                    vs = handleTouchSlop;
                }
            }
            
            if (isScrollingRight) {
                needToScrollHorizontally = event.getX()-2*handleTouchSlop < showScroller.getScrollX();
                if (needToScrollHorizontally) {
                    hs = -handleTouchSlop;
                }
            } else {
                needToScrollHorizontally = event.getX()+2*handleTouchSlop > showScroller.getScrollX() + showScroller.getWidth();
                if (needToScrollHorizontally) {
                    hs = handleTouchSlop;
                }
            }
            
            if (needToScrollHorizontally || needToScrollVertically) {
                showScroller.smoothScrollBy(hs, vs);
            }
            
            // Moves the caret to the lifted point; unlike the handle path, the cast truncates
            // instead of rounding.
            TextRange range = view.getRangeAt((int)event.getX(), Math.max(0,(int)event.getY() - handleTouchSlop));
            if (range != null) {
                sel.addRange(range);
            }
            
            handled = true;
        } else if (touchDelegated){
            View.OnTouchListener delegateListener = zoomControls.touchListener;
            // map the touch event to zoomControl layer
            View scroller = rootView.getScroller();
            // Shifts the event, in place, by the negative scroll offset to put it in the zoom
            // controls' coordinates. lastX and lastY below then store the shifted values.
            int dx = - scroller.getScrollX(); 
            int dy = - scroller.getScrollY();
            event.offsetLocation(dx, dy);
            handled = delegateListener.onTouch(rootView, event);
        } else {
            allowParentIntercept(); // Allow to intercept gesture from parent scroll view.
        }
        
        lastX = event.getX();
        lastY = event.getY();
        
        return handled;
    }
    
    /**
     * Clears the drag direction state first. A delegated gesture hands its release to the zoom
     * controls and clears the flag; otherwise only an active mode counts as handled.
     */
    public boolean onHandleRelease(MotionEvent event) {
        boolean handled = false;
        
        allowParentIntercept();

        lastY = -1;
        lastX = -1;
        
        if (touchDelegated) {
            handled = true;
            touchDelegated = false;
            zoomControls.touchListener.onTouch(rootView, event);
        } 

        if (handled == false && mode != NONE){
            setMode(NONE);
            handled = true;
        }
        
        return handled;
    }
    
    /**
     * Tests the lower offset when isStart is true, otherwise the higher one, using the bias and
     * state of whichever end, dot or mark, holds that offset. With doPad the box is the strip
     * below the caret, one handle-centre height tall and widened left by the handle width, plus
     * the slop for the start handle. Without doPad the caret box grows by one slop on each side
     * and two slops downward, so caret (100,200,2,40) with slop 60 becomes (40,200,122,160).
     */
    private boolean isTouchingHandle(TextRange selRg, boolean isStart, MotionEvent event, boolean doPad) {
        int sPos = selRg.markOffset;
        int ePos = selRg.dotOffset;
        int testPos = isStart? Math.min(sPos, ePos) : Math.max(sPos, ePos);
        
        // must test bias and state.
        Direction bias = testPos==ePos? selRg.dotBias : selRg.markBias;
        int state = testPos==ePos ? selRg.dotState : selRg.markState;
        RectangularShape handleRect = rootView.computeBounds(testPos, bias, state);
        if (handleRect != null) {
            Rectangle rBounds = handleRect.getBounds();
            if (rBounds != null) {
                int x = rBounds.x;
                int y = rBounds.y;
                int width = rBounds.width;
                int height = rBounds.height;
                // handle has been re-designed, so handler is adjusted bounds for testing.
                if (doPad){
                    int handleWidth = SelectionDrawables.getHandleCenterWidth();
                    int handleBouttomHeight = SelectionDrawables.getHandleCenterHeight();
                    rBounds.setBounds(x - handleWidth - (isStart? handleTouchSlop : 0 ), 
                            y + height, 
                            width + handleWidth + handleTouchSlop, 
                            handleBouttomHeight);   
                }else{
                    rBounds.setBounds(x - handleTouchSlop, y, 
                            width + handleTouchSlop * 2, 
                            height + handleTouchSlop * 2);
                }
                               
                if (rBounds.contains(event.getX(), event.getY())) {
                    return true;
                } 
            }
        }
        
        return false;
    }
    
    public SelectionGestureListener(SelectableRootView selectableRootView) {
        this.rootView = selectableRootView;
        float sdpi = rootView.getContext()
                .getResources().getDisplayMetrics().density;
        // Converts 30 dp to pixels, rounding to the nearest pixel.
        handleTouchSlop = Math.round(sdpi * 30.0f);
        
        ZoomViewAdapter zoomViewAccessor = new ZoomViewAdapter(this);
        zoomControls = new OneFingerZoomControls(rootView.getContext());
        // The same adapter acts as both the zoom source and the zoom listener.
        zoomControls.setZoomSource(zoomViewAccessor);
        zoomControls.addZoomListener(zoomViewAccessor);
        
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new MessageWhatCallback(this));
        }
    }

    /**
     * A double tap inside the current non-empty range toggles which end is active instead of
     * running the default double-tap handling.
     */
    @Override
    public boolean onDoubleTap(MotionEvent evt) {
        // Working on the selected text (not word selection) ,
        // need to toggle active point of selection ranges if  
        // the double tap is on them.
        float x = evt.getX(), y = evt.getY();
        TextRange tappedPos = rootView.getRangeAt(x, y);
        if (tappedPos != null) {
            TextRange lastRg = rootView.getSelection().getLastRange();
            if (lastRg.isRange()) {
                int sPos = Math.min(lastRg.markOffset, lastRg.dotOffset);
                int ePos = Math.max(lastRg.markOffset, lastRg.dotOffset);
                if (sPos <= tappedPos.markOffset && tappedPos.dotOffset <= ePos) {
                    rootView.setRightHandler(!rootView.isRightHandler());
                    return true;
                }
            } 
        }
        
        return super.onDoubleTap(evt);
    }

    @Override
    public boolean onDown(MotionEvent evt) {        
        super.onDown(evt);
        boolean handled = false;

        float x = evt.getX(), y = evt.getY();
        downX = x;
        downY = y;
        lastX = x;
        lastY = y;
        
        Selection sel = rootView.getSelection();
        TextRange selRg = sel.getLastRange();
        
        // With no selection range the touch is left unhandled and the mode goes to NONE.
        if (selRg != null) { 
            if (selRg.isRange()) {
                handled = true;
                int testPos = -1;
                // The start handle is tested before the end handle, so where the padded boxes
                // overlap the start wins.
                if (isTouchingHandle(selRg, true, evt, true)) {
                    testPos = Math.min(selRg.markOffset, selRg.dotOffset);
                } else if (isTouchingHandle(selRg, false, evt, true)) {
                    testPos = Math.max(selRg.markOffset, selRg.dotOffset);
                } else {
                    handled = false;
                }
                
                if (handled) {
                    // Only the handle matching isRightHandler can start a drag. The mode is named
                    // after the end that stays fixed: with mark 10, dot 20 and the right handler
                    // active, touching 20 matches the dot and gives DRAG_START_HANDLE, which keeps
                    // the mark and moves the dot.
                    if (rootView.isRightHandler()
                            ? testPos == Math.max(selRg.markOffset, selRg.dotOffset)
                            : testPos == Math.min(selRg.markOffset, selRg.dotOffset)) {                    
                        if (testPos == selRg.markOffset) {
                            setMode(DRAG_END_HANDLE);
                        }    
                        if (testPos == selRg.dotOffset) {
                            setMode(DRAG_START_HANDLE);
                        }                    
                    } else {
                        handled = false;
                    }
                }
            } else {
                // Is the selection point ?
                boolean isTouchingHandle = isTouchingHandle(selRg, false, evt, false);
                if ( isTouchingHandle == true) {
                    setMode(DRAG_POINT);
                    handled = true;
                } else {
                    handled = false;
                }                
            }           
        }   
        
        if (!handled) {
            setMode(NONE);
        }
        
        return handled;
    }
    
    /**
     * Long Press 할 경우 동작이되는 부분.
     * @param event
     */
    @Override
    public void onLongPress(MotionEvent event) {
        if (rootView != null) {
            ShowActivity sActivity = (ShowActivity)rootView.getContext();
            // The gesture does nothing while the context menu is showing.
            if (sActivity.getContextMenuController().isShowing()) {
                // 스마일, 사전, 검색창이 열렸다, 동작하지 않는다.
                return;
            }
            
            TextRange range = rootView.getRangeAt(event.getX(), event.getY(), true);
            if (range != null) {
                                
                // Replaces the last range with the word around the press. Message 0 is still sent
                // when no word is found, and MessageWhatCallback does not claim it.
                TextRange fr = range.expandToWord(rootView.getDocument());
                if (fr != null) {
                    // select word.
                    Selection sel = rootView.getSelection();
                    sel.selectRange(sel.getLastRange(), fr, false);
                }
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent evt) {
        // touch outside the handle should close the smile menu! 
        Selection sel = rootView.getSelection();
        TextRange selRg = sel.getLastRange();
        int testPos = -1;
        // A tap on neither padded handle dismisses the context menu. The method always redraws and
        // consumes the tap.
        if (isTouchingHandle(selRg, true, evt, true)) {
            testPos = Math.min(selRg.markOffset, selRg.dotOffset);
        } else if (isTouchingHandle(selRg, false, evt, true)) {
            testPos = Math.max(selRg.markOffset, selRg.dotOffset);
        }
      
        if ( testPos == -1) {
            ShowActivity sActivity = (ShowActivity)rootView.getContext();
            sActivity.getContextMenuController().dismissContextMenu();
        }

        rootView.invalidateOnUiThread();

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent evt) {
        boolean handled = super.onSingleTapUp(evt);
        
        // Tap-up ends any drag mode and reports the event as handled.
        if (mode != NONE) {
            setMode(NONE);
            handled = true;
        }
        return handled;
    }
    
}
