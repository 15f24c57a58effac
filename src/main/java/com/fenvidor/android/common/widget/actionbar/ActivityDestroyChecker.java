/*
 * Asks an activity whether it has been destroyed by looking up a public no-argument isDestroyed
 * method by name and invoking it. If the method cannot be found on the activity's class, or the
 * call fails, the answer is false.
 */
package com.fenvidor.android.common.widget.actionbar;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

public final class ActivityDestroyChecker {

    protected Activity activity;

    public ActivityDestroyChecker(Activity activity) {
        super();
        this.activity = activity;
    }


    public final boolean isActivityDestroyed() {
        Method method = null;
        try {
            method = activity.getClass().getMethod("isDestroyed");
        } catch (Exception e) {
            Log.d("AndroidAPILevel11", "NoSuchMethodException : isDestroyed");
            return false;
        }
        boolean result = false;
        try {
            result = (Boolean) method.invoke(activity);
        } catch (Exception e) {
            Log.d("AndroidAPILevel11", "NoSuchMethodException : isDestroyed");
        }

        return result;
    }

}
