package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Publishes a preload result to a thread waiting on latch.
 */
class PreloadLatchListener(
    val loaded: AtomicBoolean,
    val latch: CountDownLatch
) : AdLoadOutcomeListener {

    companion object {
        @JvmStatic
        fun preloadLoadedLogMessage(): String = "preloadAd_ onAdLoaded"

        @JvmStatic
        fun preloadFailLogMessage(error: IKAdError): String =
            "preloadAd_ onAdLoadFail_ $error"
    }

    override fun onAdLoaded() {
        SdkLogger.logDebug("BannerController") { preloadLoadedLogMessage() }
        // Set before countDown, so a thread returning from await already sees the flag.
        loaded.set(true)
        latch.countDown()
    }

    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("BannerController") { preloadFailLogMessage(error) }
        // A failure leaves the flag as it is, so a load that another adapter reported stays seen.
        // Failure also counts down, so a waiter is released on either outcome.
        latch.countDown()
    }
}
