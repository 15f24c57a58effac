package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dortalor.android.sdk.IKSdkOptions
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.sdk.ik_sdk.ads4.AdManager

/**
 * The SDK's activity callbacks (registered at SDK start): keeps [ActivityTracker] on the activity the user sees,
 * forwards every event to the host's callbacks, and on a return to the app (the first started activity after all
 * were stopped) shows a resume (app-open) ad when the host allows it ([IKSdkOptions.c]), the screen is one that the
 * host listed (ActivityProvider.resumeAdActivities), no other full-screen ad is up and the user is not premium.
 */
class ResumeAdController : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0
    private var wasInBackground = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityTracker.track(activity)
        ActivityTracker.lifecycleCallbacks.forEach { runCatching { it.onActivityCreated(activity, savedInstanceState) } }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        ActivityTracker.lifecycleCallbacks.forEach { runCatching { it.onActivityStarted(activity) } }
        if (startedActivities == 1 && wasInBackground) {
            wasInBackground = false
            showResumeAd(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityTracker.track(activity)
        ActivityTracker.lifecycleCallbacks.forEach { runCatching { it.onActivityResumed(activity) } }
    }

    override fun onActivityPaused(activity: Activity) {
        ActivityTracker.lifecycleCallbacks.forEach { runCatching { it.onActivityPaused(activity) } }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities = (startedActivities - 1).coerceAtLeast(0)
        if (startedActivities == 0 && !activity.isChangingConfigurations) wasInBackground = true
        ActivityTracker.lifecycleCallbacks.forEach { runCatching { it.onActivityStopped(activity) } }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        ActivityTracker.lifecycleCallbacks.forEach { runCatching { it.onActivitySaveInstanceState(activity, outState) } }
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityTracker.untrack(activity)
        ActivityTracker.lifecycleCallbacks.forEach { runCatching { it.onActivityDestroyed(activity) } }
    }

    private fun showResumeAd(activity: Activity) {
        if (!IKSdkOptions.c) return
        if (ActivityProvider.resumeAdActivities.none { it.isInstance(activity) }) return
        if (AdManager.isShowing || ActivityProvider.isResumeAdPending || !PremiumChecker.canShowAds()) return
        ActivityProvider.isResumeAdPending = true
        AdManager.showFullScreenAd(activity, "resume", ResumeAdListener(), true, null, IKAdFormat.OPEN)
    }
}
