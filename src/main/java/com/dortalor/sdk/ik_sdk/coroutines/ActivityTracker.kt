package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import android.app.Application
import com.dortalor.android.sdk.IKSdkOptions
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.ads5.AdController
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The activity the user sees, as the SDK's ActivityLifecycleDispatcher reports it, and the host's lifecycle callbacks. */
object ActivityTracker {
    /** Callbacks added through IKSdkController.addActivityLifecycleCallbacks; the dispatcher forwards every event to them. */
    val lifecycleCallbacks = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()

    @Volatile
    private var current: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = current?.get()

    fun track(activity: Activity) {
        current = WeakReference(activity)
    }

    fun untrack(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    /**
     * The resume ad, run on each return to the app (the process's later starts, StartupTask): an app-open ad on the
     * screen the user returns to, when the host allows it ([IKSdkOptions.c]), lists that screen
     * (ActivityProvider.resumeAdActivities), no other full-screen ad is up and the user is not premium.
     */
    fun awaitActivity() {
        val activity = currentActivity ?: return
        if (!IKSdkOptions.c) return
        if (ActivityProvider.resumeAdActivities.none { it.isInstance(activity) }) return
        if (AdManager.isShowing || ActivityProvider.isResumeAdPending || !PremiumChecker.canShowAds()) return
        ActivityProvider.isResumeAdPending = true
        AdController.showAd(activity, "resume", ResumeAdListener())
    }
}
