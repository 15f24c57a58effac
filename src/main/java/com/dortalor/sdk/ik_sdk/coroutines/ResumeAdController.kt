package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dortalor.android.sdk.IKSdkOptions
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.ads5.AdController

/**
 * The SDK's resume-ad callbacks (registered at SDK start, after ActivityLifecycleDispatcher, which keeps
 * [ActivityTracker] on the activity the user sees and forwards every event to the host's callbacks): on a return to
 * the app (the first started activity after all
 * were stopped) shows a resume (app-open) ad when the host allows it ([IKSdkOptions.c]), the screen is one that the
 * host listed (ActivityProvider.resumeAdActivities), no other full-screen ad is up and the user is not premium.
 */
class ResumeAdController : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0
    private var wasInBackground = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1 && wasInBackground) {
            wasInBackground = false
            showResumeAd(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities = (startedActivities - 1).coerceAtLeast(0)
        if (startedActivities == 0 && !activity.isChangingConfigurations) wasInBackground = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    private fun showResumeAd(activity: Activity) {
        if (!IKSdkOptions.c) return
        if (ActivityProvider.resumeAdActivities.none { it.isInstance(activity) }) return
        if (AdManager.isShowing || ActivityProvider.isResumeAdPending || !PremiumChecker.canShowAds()) return
        ActivityProvider.isResumeAdPending = true
        AdController.showAd(activity, "resume", ResumeAdListener())
    }
}
