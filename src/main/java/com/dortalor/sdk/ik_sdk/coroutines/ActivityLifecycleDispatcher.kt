/*
 * Handles activity lifecycle events by updating ActivityTracker and forwarding each event to the
 * callbacks listed in ActivityTracker.lifecycleCallbacks. Pause and resume also notify Adjust. On
 * creation, an activity whose intent extras mark it as opened from a notification turns
 * FcmFeatureFlag on and logs an analytics open event. That event is throttled by the timestamp
 * held in FcmFeatureFlag.lastUpdate.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger

class ActivityLifecycleDispatcher : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The activity is tracked before the forwarded callbacks run; on destroy it is untracked
        // before forwarding.
        ActivityTracker.track(activity)
        runLifecycleCallbacks { onActivityCreated(activity, savedInstanceState) }
        FcmFeatureFlag.serviceClass
        val bundle = activity.intent?.extras
        // Activity opened from an FCM notification
        if (bundle?.getString(NOTIFICATION_KEY_FROM) == ACTION_OPEN_NOTIFICATION) {
            // The flag is set on every notification open, even when the report below is skipped by
            // the throttle.
            FcmFeatureFlag.setEnabled(true)
            // Report the open at most once every 10 seconds
            if (System.currentTimeMillis() - FcmFeatureFlag.lastUpdate >= 10_000L) {
                // The timestamp is stored before logging, so a failed log still starts a new
                // window; opens at 0 s and 4 s log once, and one at 10 s logs again.
                FcmFeatureFlag.lastUpdate = System.currentTimeMillis()
                // Any exception from logging is dropped so activity creation continues.
                runCatching {
                    val notifySendId = bundle?.getString("notify_send_id") ?: ""
                    AnalyticsLogger.logEventPairs(
                        eventName = "ik_feature_fcm_track",
                        internet = false,
                        "action" to "track",
                        "status" to "opened",
                        "notify_send_id" to notifySendId,
                    )
                }
            }
        }
    }
    override fun onActivityDestroyed(activity: Activity) {
        ActivityTracker.untrack(activity)
        runLifecycleCallbacks { onActivityDestroyed(activity) }
    }
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
        runLifecycleCallbacks { onActivityPaused(activity) }
        ActivityTracker.track(activity)
    }
    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
        ActivityTracker.track(activity)
        runLifecycleCallbacks { onActivityResumed(activity) }
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        runLifecycleCallbacks { onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityStarted(activity: Activity) {
        runLifecycleCallbacks { onActivityStarted(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        runLifecycleCallbacks { onActivityStopped(activity) }
    }

    // Forwards the event to all registered callbacks, ignoring any failure
    private inline fun runLifecycleCallbacks(block: Application.ActivityLifecycleCallbacks.() -> Unit) {
        runCatching {
            // runCatching wraps the whole loop, so an exception in one callback skips the
            // remaining callbacks for that event.
            ActivityTracker.lifecycleCallbacks.forEach { it.block() }
        }
    }

    companion object {
        private const val NOTIFICATION_KEY_FROM = "ik_hp_ntf_from"
        private const val ACTION_OPEN_NOTIFICATION = "ik_feature_fcm"
    }
}
