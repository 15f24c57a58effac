/*
 * Updates shared state in ActivityTracker and AppHandler as the owner it observes moves through
 * its lifecycle, logging each step through SdkLogger. Start and resume mark the app foreground and
 * resumed. Stop clears both flags and reposts AppHandler's callback runnable after callbackDelay.
 * Destroy disables that callback and clears the reload flag. Pause asks SDKBaseController to check
 * the remote config with a ten-minute interval, then logs whether the most recent tracked
 * activity's class is in adClasses.
 */
package com.meltato.android.sdk.listener

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.meltato.android.sdk.SDKBaseController
import com.meltato.android.sdk.utils.SdkLifecycleCallback
import com.google.sdk_bmik.ActivityTracker
import com.google.sdk_bmik.AppHandler
import com.google.sdk_bmik.SdkLogger
import kotlinx.coroutines.launch

class SDKLifecycleObserver(private val callback: SdkLifecycleCallback) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        SdkLogger.log("sdkLifecycle Lf, onDestroy")
        AppHandler.setCallbackEnabled(false)
        AppHandler.isReloading = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        try {
            // 10 * 60 * 1000L is 600,000 ms, ten minutes; any failure is swallowed so pausing
            // never throws.
            SDKBaseController.instance.checkUpdateRemoteConfig(callback.context, 10 * 60 * 1000L)
        } catch (throwable: Throwable) {
        }
        try {
            val currentActivity = try {
                // Takes the last non-null value in the map's iteration order; anything that is not
                // an Activity, or an exception, gives null.
                ActivityTracker.activities.values.lastOrNull { it != null } as? Activity
            } catch (throwable: Throwable) {
                null
            }
            // With no current activity the search is for null, so the block message is logged
            // unless adClasses holds a null entry.
            if (ActivityTracker.adClasses.firstOrNull { it == currentActivity?.javaClass } == null) {
                SdkLogger.log("sdkLifecycle, auto reload ad block")
            } else {
                SdkLogger.log("sdkLifecycle, auto reload ad start")
            }
        } catch (throwable: Throwable) {
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        SdkLogger.log("sdkLifecycle Lf, onResume")
        ActivityTracker.isForeground = true
        ActivityTracker.isResumed = true
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        SdkLogger.log("sdkLifecycle Lf, onStart")
        ActivityTracker.isForeground = true
        ActivityTracker.isResumed = true
        owner.lifecycleScope.launch {

        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        SdkLogger.log("sdkLifecycle Lf, onStop")
        ActivityTracker.isForeground = false
        ActivityTracker.isResumed = false
        // Reschedule the pending app callback
        SdkLogger.log("AppHandle callCallback")
        // Removing first keeps at most one pending post of the runnable when onStop runs
        // repeatedly; with a null handler nothing is scheduled.
        AppHandler.handler?.removeCallbacks(AppHandler.callbackRunnable)
        AppHandler.handler?.postDelayed(AppHandler.callbackRunnable, AppHandler.callbackDelay)
    }
}
