package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor
import java.util.concurrent.CopyOnWriteArraySet

/** SDK-wide state about the host's screens: which ones may show a resume ad, and the host's app-open callback. */
object ActivityProvider {
    /** The host's app-open callback (MyApp sets it at start); ResumeAdListener reports resume-ad events through it. */
    @Volatile
    var appOpenAdCallback: Any? = null

    /** True from the moment a resume ad is asked for until it is shown, dismissed or fails. */
    @Volatile
    var isResumeAdPending = false

    /** Activities on which a return to the app may show a resume ad (IKSdkController.addActivityEnableShowResumeAd). */
    val resumeAdActivities: MutableSet<Class<*>> = CopyOnWriteArraySet()

    val currentActivity: Activity?
        get() = ActivityTracker.currentActivity

    val hasInternet: Boolean
        get() = NetworkMonitor.isConnected
}
