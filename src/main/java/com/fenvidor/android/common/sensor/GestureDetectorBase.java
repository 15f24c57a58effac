/*
 * Base for gesture detectors bound to an Activity. The constructor rejects a null activity and
 * creates a GestureHandler on either the activity's main looper or the looper of the handler
 * given. It then calls the abstract register hook, so subclasses do their setup during base
 * construction, before their own field initializers run.
 */
package com.fenvidor.android.common.sensor;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;

/**
 * A parent class for Rear GSensor.
 * 
 *
 */
public abstract class GestureDetectorBase {
    
    protected static final String TAG = "AddOnGestureDetector";
    protected Activity mActivity = null;
    protected GestureHandler mHandler = null;
   
    public GestureDetectorBase(Activity activity, GestureListener listener) {
        this(activity, listener, null);
    }

    public GestureDetectorBase(Activity activity, GestureListener listener, Handler gestureHandler) {
        super();

        if (activity == null) {
            throw new IllegalArgumentException("Activity should not be null.");
        }
        
        mActivity = activity;

        // With no handler given, gesture messages are handled on the main thread. Otherwise they
        // use the looper of the handler passed in.
        if (gestureHandler == null) {
            mHandler = new GestureHandler(mActivity.getMainLooper());
        } else {
            mHandler = new GestureHandler(gestureHandler.getLooper());
        }
        
        // Runs before the subclass constructor body, so a subclass field with an initializer would
        // overwrite any value that register sets on it. register receives the raw gestureHandler
        // argument, which may be null, not mHandler.
        register(activity, listener, gestureHandler);
    }

    /**
     * By default no event is consumed; subclasses that support gestures override this.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public abstract void register(Activity mActivity, GestureListener listener, Handler gestureHandler);
}
