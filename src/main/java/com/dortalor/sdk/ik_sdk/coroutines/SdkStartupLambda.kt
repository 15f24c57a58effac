package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.utils.IKUtils
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.ads5.AdController
import com.dortalor.sdk.ik_sdk.banner.AdLoadManager
import com.dortalor.sdk.ik_sdk.reward.RewardAdManager

/**
 * Startup coroutine: on a Chinese device with no entries in [ActivityProvider.items],
 * initializes the ad sub-components one after another. Any failure is ignored.
 */
suspend fun sdkStartup() {
    // Throwable is caught, so any failure in the check or an initializer ends startup silently.
    // The initializers after the failing one then do not run.
    try {
        if (IKUtils.isChineseDevice() && ActivityProvider.items.isEmpty()) {
            // Initialize all sub-components
            AdController.initialize()
            AdManager.initialize()
            AdLoadManager.initialize()
            RewardAdManager.initialize()
        }
    } catch (e: Throwable) {
        // startup failure – ignore
    }
}
