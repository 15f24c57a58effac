package com.dortalor.sdk.ik_sdk.coroutines

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/** SDK-wide state about the host's screens: which ones may show a resume ad, and whether one is asked for. */
object ActivityProvider {
    /** True from the moment a resume ad is asked for until it is shown, dismissed or fails. */
    @Volatile
    var isResumeAdPending = false

    /** Activities on which a return to the app may show a resume ad (IKSdkController.addActivityEnableShowResumeAd). */
    val resumeAdActivities: MutableSet<Class<*>> = CopyOnWriteArraySet()

    /** The host's app-open callback (MyApp sets it at start); ResumeAdListener reaches the host's application through it. */
    @Volatile
    var appOpenAdCallback: Any? = null

    /** Set once the Adjust id has become the analytics user id (AdjustIdSetter). */
    val adIdSet = AtomicBoolean(false)

    /** The user came from a campaign source (AdSourceNames), as Adjust's attribution reported it. */
    @Volatile
    var campaignMatched = false
}
