/*
 * Single entry point for touch, key and generic-motion events on the show view. Touches go to a
 * TouchGestureHandler built with this object as its listener, so its gesture callbacks come back
 * here and are forwarded to either the flow-mode handler or the normal handler. The handler is
 * chosen again on every call from the activity's current flow state.
 */
package com.fenvidor.android.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.view.TouchGestureHandler;
import com.fenvidor.android.common.view.TouchGestureListener;
import com.fenvidor.android.common.widget.zoom.OneFingerZoomControls;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;

public final class ShowTouchDispatcher 
    extends TouchGestureListener 
    implements View.OnGenericMotionListener, View.OnKeyListener, View.OnTouchListener {

    protected final ShowActivity activity;
    protected final TouchGestureHandler gestureDetector;
    /**
     * ShowGestureHandler, or BaseShowGestureHandler when the screen was opened by an external
     * caller.
     */
    protected final ShowTouchView normalGestureHandler;
    /**
     * Null when flow mode was unavailable at construction time.
     */
    protected final ShowTouchView flowGestureHandler;
    /**
     * The constructor sets this to null, so the zoom-control branch in onTouch never runs for
     * objects built here.
     */
    protected final OneFingerZoomControls zoomControls;
    
    public final ShowTouchView currentGestureHandler() {
        if (activity.getFlowState().flowMode) {
            return flowGestureHandler;
        } else {
            return normalGestureHandler;
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return currentGestureHandler().onDoubleTap(e);
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        // Double-tap event streams are not forwarded to either handler.
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return currentGestureHandler().onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return currentGestureHandler().onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        ProductUtils.isPlayStoreViewer(activity);
        currentGestureHandler().onLongPress(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return currentGestureHandler().onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return currentGestureHandler().onScale(detector);
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return currentGestureHandler().onScaleBegin(detector);
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        currentGestureHandler().onScaleEnd(detector);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return currentGestureHandler().onSingleTapConfirmed(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return currentGestureHandler().onSingleTapUp(e);
    }

    // --------------------------------------------------------------------------------------------
    // OnGenericMotionListener
    // --------------------------------------------------------------------------------------------
    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        return currentGestureHandler().onGenericMotion(v, event);
    }
    
    // --------------------------------------------------------------------------------------------
    // OnKeyListener
    // --------------------------------------------------------------------------------------------
    @Override  
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (activity.getModeController().clickLocked)
            return false;
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            handled = currentGestureHandler().onKeyEvent(event);
            break;
        case KeyEvent.ACTION_MULTIPLE:
            currentGestureHandler();
            break;
        case KeyEvent.ACTION_UP:
            handled = currentGestureHandler().onTrackAction(keyCode);
            break;
        }
        return handled;
    }
    
    // --------------------------------------------------------------------------------------------
    // OnTouchListener
    // --------------------------------------------------------------------------------------------
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
            
            // Zoom controls get the event first; while they are shown they consume it.
            boolean translate = false;
            if (zoomControls != null) {
                if (zoomControls.touchListener != null) {
                    zoomControls.touchListener.onTouch(view, motionEvent);
                }
                translate = zoomControls.isShown();
            }
            // The gesture detector sees the event only when zoom controls are not showing.
            if (!translate) {
                translate = gestureDetector.onTouchEvent(motionEvent);
            }
            
            // In flow mode the raw event also goes to the flow view, whether or not the detector
            // consumed it, and the flow view's return value is ignored.
            if (activity.getFlowState().flowMode) {
                // Forward the touch to the flow view while flow mode is active.
                FlowSlideView masterFlowView = 
                        (FlowSlideView)activity.findViewById(com.fenvidor.android.show.R.id.show_ui_flow);
                if (masterFlowView != null) {
                     masterFlowView.onTouchEvent(motionEvent);
                }
            }
            return translate;
    }

    // ==============================================================================================
    //
    // Public
    //
    // ==============================================================================================
    /**
     * Constructor.
     */
    public ShowTouchDispatcher(ShowActivity activity, boolean isShapeSupport, boolean isTextSupport, boolean isCalledByExternal) {

        this.activity = activity;

        this.gestureDetector = new TouchGestureHandler(activity, this);
        // External callers get BaseShowGestureHandler; all others get ShowGestureHandler.
        this.normalGestureHandler = (isCalledByExternal) ? new BaseShowGestureHandler(activity, true) : 
                new ShowGestureHandler(activity, true);
        this.flowGestureHandler = (activity.getFlowState().flowAvailable) ? new FlowGestureListener(activity, true) : null;
        this.zoomControls = null;
    }
}
