/*
 * Turns rear-sensor motion and rear-panel flings into slide navigation by calling onTrackAction on
 * the show activity's current gesture handler. Motion maps to codes 4 (forward) and 3 (backward).
 * Flings map right to 4, left to 3, up to 1 and down to 2. All handlers reach the activity through
 * mShowActivity, which the constructor sets only when it is given a ShowActivity. The
 * service-change hook returns one SensorExtension whose badge methods do nothing.
 */
package com.fenvidor.android.show;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;

import com.fenvidor.android.common.helper.AddOnFunctionALCHelper;
import com.fenvidor.android.common.sensor.RearGestureDetector;
import com.fenvidor.android.common.sensor.SensorCallback;
import com.fenvidor.android.common.sensor.SensorExtension;
import com.fenvidor.android.common.sensor.SensorMarker;

public class ShowAddOnFunctionALCHelper extends AddOnFunctionALCHelper
{
    /**
     * Threshold for the scaled sensor value: at +15 or above the callback moves forward, and at
     * -15 or below it moves back.
     */
    private static final int SCROLL_DISTANCE = 15;

    private static final int SCROLL_IDLE_TIME = 100;

    /**
     * Latches that make each direction fire once. A direction cannot fire again until the opposite
     * direction has fired and reset it.
     */
    private boolean bNextSlide;
    private boolean bPreviousSlide;

    private ShowActivity mShowActivity = null;

    public ShowAddOnFunctionALCHelper(Activity activity)
    {
        this(activity, null);
    }

    public ShowAddOnFunctionALCHelper(Activity activity, Handler handler)
    {
        super(activity, handler);
        if (activity instanceof ShowActivity)
        {
            mShowActivity = (ShowActivity) activity;
        }
    }

    @Override
    public SensorCallback createMotionHandler()
    {
        return new SensorCallback()
        {
            @Override
            public void onChange(int remainValue)
            {
                // Example: remainValue 2 gives 20, which is at least 15, so action 4 fires and
                // bNextSlide latches. A later value of 1 gives 10 and does nothing. A later value
                // of -2 gives -20, which fires action 3 and clears the forward latch.
                int value = remainValue * 10;
                int forward = SCROLL_DISTANCE;
                int backward = -SCROLL_DISTANCE;

                if (value >= forward && bNextSlide == false)
                {
                    mShowActivity.getTouchDispatcher().currentGestureHandler().onTrackAction(4);

                    bNextSlide = true;
                    bPreviousSlide = false;
                }
                else if (value <= backward && bPreviousSlide == false)
                {
                    mShowActivity.getTouchDispatcher().currentGestureHandler().onTrackAction(3);

                    bNextSlide = false;
                    bPreviousSlide = true;
                }
            }
        };
    }

    @Override
    public RearGestureDetector.OnFlingListener createOnFlingListener()
    {
        // Each fling returns the handler's result, so the detector learns whether the fling was
        // consumed; the velocity is not used.
        return new RearGestureDetector.OnFlingListener()
        {
            @Override
            public boolean onFlingRight(MotionEvent event1, MotionEvent event2, float velocity)
            {
                return mShowActivity.getTouchDispatcher().currentGestureHandler().onTrackAction(4);
            }

            @Override
            public boolean onFlingLeft(MotionEvent event1, MotionEvent event2, float velocity)
            {
                return mShowActivity.getTouchDispatcher().currentGestureHandler().onTrackAction(3);
            }

            @Override
            public boolean onFlingUp(MotionEvent event1, MotionEvent event2, float velocity)
            {
                return mShowActivity.getTouchDispatcher().currentGestureHandler().onTrackAction(1);
            }

            @Override
            public boolean onFlingDown(MotionEvent event1, MotionEvent event2, float velocity)
            {
                return mShowActivity.getTouchDispatcher().currentGestureHandler().onTrackAction(2);
            }
        };
    }

    @Override
    public SensorMarker[] createOnServiceChangeListeners()
    {
        // A single listener whose badge requests are accepted and ignored.
        return new SensorMarker[] {
            new SensorExtension()
            {
                @Override
                public void requestDisableBadge(boolean bDisable)
                {

                }

                @Override
                public void setBadgeTransWhiteBG()
                {

                }
            }
        };
    }
}
