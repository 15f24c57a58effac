/*
 * Records where a touch goes down and moves on a SweepableView, passing only the down event on to
 * the view itself.
 */
package com.fenvidor.android.common.widget.popup;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class SweepTouchListener implements View.OnTouchListener
{
    final SweepableView view;
    protected float downX; //手指按下时的x坐标
    protected float moveX; //手指移动时的x坐标
    protected float downY; //手指按下时的y坐标
    protected float moveY; //手指移动时的y坐标
    /**
     * True between a down and the matching up; events outside that span are consumed without
     * effect.
     */
    private boolean tracking;

    public SweepTouchListener(SweepableView view)
    {
        this.view = view;
        this.downX = 0f;
        this.moveX = 0f;
        this.downY = 0f;
        this.moveY = 0f;
        this.tracking = false;
    }

    @Override
    public final boolean onTouch(View parent, MotionEvent motionEvent)
    {
        /*
            开始滑动：down
            滑动中：move
            滑动结束：up
         */
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            Log.w("touch", this.downX + " " + this.downY);
            this.tracking = true;
            // Whether the down event counts as consumed follows the view's own onTouchEvent
            // result.
            return view.onTouchEvent(motionEvent);
        }
        if (!this.tracking)
        {
            return true;
        }
        //滑动结束
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            this.tracking = false;
            // Up ends tracking and returns false, so the event still reaches the view's own
            // onTouchEvent.
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            //保存手指的位置
            this.moveX = motionEvent.getX();
            // Moves only update the stored position and also return false, leaving the event to
            // the view.
            this.moveY = motionEvent.getY();
        }
        return false;
    }

}
