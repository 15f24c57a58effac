package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.utils.IKUtils
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.ads5.AdController
import com.dortalor.sdk.ik_sdk.banner.AdLoadManager
import com.dortalor.sdk.ik_sdk.reward.RewardAdManager

/**
 * Startup coroutine: on a Chinese device with no screens listed for resume ads ([ActivityProvider.resumeAdActivities]),
 * initializes the ad sub-components one after another. Any failure is ignored.
 */
suspend fun sdkStartup() {
    // Throwable is caught, so any failure in the check or an initializer ends startup silently.
    // The initializers after the failing one then do not run.
    try {
        if (IKUtils.isChineseDevice() && ActivityProvider.resumeAdActivities.isEmpty()) {
            // Initialize all sub-components (the hubs are objects: touching one initialises it; the inline banner's
            // hub also reads its stored config)
            AdController
            AdManager
            AdLoadManager.initialize()
            RewardAdManager.instance
        }
    } catch (e: Throwable) {
        // startup failure – ignore
    }
}
