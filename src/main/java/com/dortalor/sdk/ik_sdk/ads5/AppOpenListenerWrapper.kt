package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker

/**
 * Wraps an optional [AdShowListener]: forwards its callbacks and logs each one for [screen].
 * A show failure is also reported to [AdTracker].
 */
class AppOpenListenerWrapper(
    private val listener: AdShowListener?,
    private val screen: String
) : AdShowListener {

    override fun onAdShowing(indexShow: Int) {
        listener?.onAdShowing(indexShow)
        AdController.log("showAppOpenAd_2") { "screen=$screen onAdReady" }
    }

    override fun onAdDismiss() {
        listener?.onAdDismiss()
        AdController.log("showAppOpenAd_2") { "screen=$screen onAdDismiss" }
    }

    override fun onAdShowFail(error: IKAdError) {
        // The listener may be null; tracking and logging still run.
        listener?.onAdShowFail(error)
        // The error code goes in as a string.
        AdTracker.trackAdEvent(
            "open",
            "show_failed",
            screen,
            "error_code" to error.code.toString(),
            "message" to error.message,
        )
        AdController.log("showAppOpenAd_2") { "screen=$screen onAdShowFail" }
    }

    /**
     * Forwards to the listener, then returns right after logging, whatever the timeout.
     */
    override suspend fun onAdsShowSuspend(value: Int) {
        listener?.onAdsShowSuspend(value)
        AdController.log("showAppOpenAd_2") { "screen=$screen onAdReady" }
    }
}
