/*
 * Rear-panel gesture detection that delegates to an add-on class named by BuildConst.REAR_GD_IMPL.
 * Base construction calls register. register loads that class by reflection, builds it with the
 * same activity, listener and handler, and keeps it as impl. onTouchEvent forwards to impl or
 * returns false when no add-on loaded. The nested listener interfaces define the callbacks an
 * add-on can report, AddOnSimpleOnGestureListener gives no-op defaults, and
 * RearGestureDetectorImpl is the base an add-on must extend.
 */
package com.fenvidor.android.common.sensor;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.tf.base.BuildConst;
import com.tf.base.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RearGestureDetector extends GestureDetectorBase {
    
    /**
     * Set inside register while the base constructor runs. It has no initializer on purpose of
     * behaviour: an initializer here would run after super() and reset the loaded add-on to null.
     */
    protected RearGestureDetectorImpl impl;

    public RearGestureDetector(Activity activity, GestureListener listener) {
        this(activity, listener, null);
    }

    /**
     * Construction triggers register through the base constructor, so the add-on lookup happens
     * here.
     */
    public RearGestureDetector(Activity activity, GestureListener listener, Handler gestureHandler) {
        super(activity, listener, gestureHandler);
    }

    /**
     * Returns false whenever loading failed or no add-on is configured.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (impl != null) {
            return impl.onTouchEvent(ev);
        }

        return false;
    }

    /**
     * Any failure leaves impl null, so the detector quietly consumes no touches.
     */
    @Override
    public void register(Activity activity, GestureListener listener, Handler gestureHandler) {

        // No configured class name means rear gestures are not supported, and nothing is loaded.
        if (BuildConst.REAR_GD_IMPL == null) {
            return;
        }

        try {
            // Finds the constructor.
            final Class addOn = Class.forName(BuildConst.REAR_GD_IMPL);
            // The add-on must have a public constructor taking exactly (Activity, GestureListener,
            // Handler); otherwise getConstructor throws NoSuchMethodException.
            final Class[] parameterType = new Class[] { 
                Activity.class, 
                GestureListener.class, 
                Handler.class 
            };
            final Constructor  ctor = addOn.getConstructor(parameterType);

            // Instantiates the add-on class
            impl = (RearGestureDetectorImpl)ctor.newInstance(activity, listener, gestureHandler);

            // Registers the add-ons with the activity and the GestureHandler
            impl.register(activity, listener, gestureHandler);

        } catch (ClassNotFoundException e) {
            // Each failure is only logged, and only when debug logging is on; none is rethrown.
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Not found REAR_GD_IMPL");
            }
        } catch (SecurityException e) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Security violation");
            }
        } catch (NoSuchMethodException e) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Not found matched constructor");
            }
        } catch (IllegalArgumentException e) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Illegal argument used");
            }
        } catch (InstantiationException e) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Failed to instantiate");
            }
        } catch (InvocationTargetException e) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Invocation failed");
            }
        } catch (IllegalAccessException e) {
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Illegally accessed");
            }
        } catch (Exception e) {
            // Also catches a ClassCastException, thrown when the loaded class does not extend
            // RearGestureDetectorImpl.
            if (DebugLog.isDebugEnabled()) {
                Log.d(TAG, "Not support Rear Gesture");
            }
        } 

        return;
    }

    /**
     * The listener that is used to notify when a double tap occurs.
     */
    public interface OnDoubleTapListener extends GestureListener {
        /**
         * Each callback returns true when it has consumed the event.
         */
        public boolean onDoubleTap(MotionEvent event);
    }

    /**
     * The listener that is used to notify when a fling occurs.
     */
    public interface OnFlingListener extends GestureListener {
        /**
         * The direction is encoded in the method name; the two MotionEvents and the velocity come
         * from the add-on.
         */
        public boolean onFlingUp(MotionEvent event, MotionEvent event2, float velocity);
        public boolean onFlingDown(MotionEvent event, MotionEvent event2, float velocity);
        public boolean onFlingRight(MotionEvent event, MotionEvent event2, float velocity);
        public boolean onFlingLeft(MotionEvent event, MotionEvent event2, float velocity);
    }

    /**
     * OnGestureListener
     */
    public interface OnGestureListener extends GestureListener {
        /**
         * onLongPress and onLongPressWithGyroscope return nothing, so they cannot report
         * consumption.
         */
        public boolean onRearTouchEvent(MotionEvent event);
        public boolean onTouchDown(MotionEvent event);
        public boolean onTouchUp(MotionEvent event);
        public boolean onScratchEvent(MotionEvent sensorEvent1, MotionEvent sensorEvent2);
        public void onLongPress(MotionEvent event);
        public void onLongPressWithGyroscope(MotionEvent event);
    }

    /**
     * Implements all three listener interfaces with no-op bodies that return false, so a listener
     * can override only the callbacks it needs.
     */
    public static class AddOnSimpleOnGestureListener implements
                            OnDoubleTapListener,  OnFlingListener, OnGestureListener {
        // OnDoubleTapListener
        @Override
        public boolean onDoubleTap(MotionEvent event) { return false; };

        // OnFlingListener
        @Override
        public boolean onFlingUp(MotionEvent event, MotionEvent event2, float velocity) { return false; }
        @Override
        public boolean onFlingDown(MotionEvent event, MotionEvent event2, float velocity) { return false; }
        @Override
        public boolean onFlingRight(MotionEvent event, MotionEvent event2, float velocity) { return false; };
        @Override
        public boolean onFlingLeft(MotionEvent event, MotionEvent event2, float velocity) { return false; };

        // OnGestureListener
        @Override
        public boolean onTouchDown(MotionEvent event) { return false; };
        @Override
        public boolean onTouchUp(MotionEvent event) { return false; };
        @Override
        public boolean onRearTouchEvent(MotionEvent event) { return false; };
        @Override
        public void onLongPress(MotionEvent event) {};
        @Override
        public boolean onScratchEvent(MotionEvent sensorEvent1, MotionEvent sensorEvent2) {return false; };
        @Override
        public void onLongPressWithGyroscope(MotionEvent event) {};
    }

    /**
     * Interface for RearGestureDetector
     * Add-on classes should inherit this class.
     */
    public static class RearGestureDetectorImpl extends RearGestureDetector {
        /**
         * Constructing an add-on runs GestureDetectorBase's constructor, which calls register on
         * the add-on. An add-on that overrides register therefore has it called once during
         * construction and again by RearGestureDetector.register.
         */
        public RearGestureDetectorImpl(Activity activity, GestureListener listener) {
            super(activity, listener);
        }
        public RearGestureDetectorImpl(Activity activity, GestureListener listener, Handler gestureHandler) {
            super(activity, listener, gestureHandler);
        }

        /**
         * Overrides the delegating version so an add-on that does not override it returns false
         * instead of forwarding to its own impl.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Stub code ! 
            // Each class has each implementation. 
            return false;
        }

        /**
         * This override is needed. Without it, constructing any add-on would run
         * RearGestureDetector.register, which would load and build another add-on, repeating
         * without end.
         */
        @Override
        public void register(Activity activity, GestureListener listener, Handler handler) {
            // Stub code ! 
            // Each class has each implementation. 
        }
    }
}
