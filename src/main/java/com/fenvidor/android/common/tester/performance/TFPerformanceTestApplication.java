/*
 * Application subclass that adds performance tracing around HWPApp startup, only when debug
 * logging is enabled. It installs a default uncaught-exception handler that logs the crash and an
 * exit marker and then hands the crash to the handler installed before it. It also registers
 * activity lifecycle callbacks that log creation and destruction of activities whose saved state
 * carries a true TFPerformanceTest flag; all other lifecycle events are ignored.
 */
package com.fenvidor.android.common.tester.performance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.tf.base.DebugLog;
import com.fenvidor.android.common.app.HWPApp;

public class TFPerformanceTestApplication extends HWPApp {
    private static final String TF_PERFORMANCE_TEST = "TFPerformanceTest";
    private Thread.UncaughtExceptionHandler uncaughtHandler = null;
    private Thread.UncaughtExceptionHandler originalHandler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        if (DebugLog.isDebugEnabled()) {
            // Captured before replacement so the new handler can chain to it.
            this.originalHandler = Thread.getDefaultUncaughtExceptionHandler();
            this.uncaughtHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public final void uncaughtException(Thread t, Throwable e) {
                    Log.e(TF_PERFORMANCE_TEST, "[Exception]", e);
                    Log.e(TF_PERFORMANCE_TEST, "[EXIT] application is unexpectedly terminated.");
                    // Delegating keeps the earlier crash handling in place after the log lines are
                    // written.
                    originalHandler.uncaughtException(t, e);
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(this.uncaughtHandler);

            this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // One flag and start time shared by all activities, so destruction logging follows
                // the latest traced creation.
                private boolean tracing = false;
                private long startTime = 0L;

                @Override
                public final void onActivityStopped(Activity activity) {
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public final void onActivityResumed(Activity activity) {
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    if (!this.tracing) {
                        return;
                    }
                    String name = activity.getClass().getName();
                    // diff is milliseconds since the last traced creation, e.g. created at 2000
                    // and destroyed at 2750 logs diff=750.
                    long stopTime = System.currentTimeMillis();
                    Log.d(TF_PERFORMANCE_TEST, "[Destroyed] " + name + " is destroyed. diff="
                        + (stopTime - this.startTime));
                }

                @Override
                public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // With null saved state the method returns before assigning, so tracing keeps
                    // its previous value; otherwise tracing takes the saved flag.
                    if (savedInstanceState == null
                        || !(this.tracing = savedInstanceState.getBoolean(TF_PERFORMANCE_TEST))) {
                        return;
                    }
                    String name = activity.getClass().getName();
                    this.startTime = System.currentTimeMillis();
                    Log.d(TF_PERFORMANCE_TEST, "[Created] " + name + " is created.");
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                }
            });
            // Logged last, after both hooks are in place.
            Log.d(TF_PERFORMANCE_TEST, "[ENTER] application is initialized.");
        }
    }

}
