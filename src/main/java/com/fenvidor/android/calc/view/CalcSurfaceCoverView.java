package com.fenvidor.android.calc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.calc.CalcViewerActivity;

/**
 * Cover view that takes every touch; only a single tap acts, toggling full-screen mode.
 */
public class CalcSurfaceCoverView extends View implements android.view.GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;



    //////////////////////////////////////////////////////////////////////////////
    /// <Override Methods>
    /**
     * Construct a new CalcSurfaceCoverView instance .
     */
    public CalcSurfaceCoverView(Context context) {
        super(context);

        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Construct a new CalcSurfaceCoverView instance .
     */
    public CalcSurfaceCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so touches never reach views below, even though onDown
        // returns false.
        return true;
    }
    ///// <Override Methods>




    /////////////////////////////////////////////////////////////////////////////////
    /// <Override Methods for Gesture>
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false does not stop the gesture stream here, because onTouchEvent ignores the
        // detector's result.
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        // nothing
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent e) {
        // nothing
    }


    /**
     * The context must be a CalcViewerActivity, or the cast throws.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ((CalcViewerActivity) this.getContext()).toggleFullScreenMode();
        return true;
    }
    ///// <Override Methods for Gesture>

}
