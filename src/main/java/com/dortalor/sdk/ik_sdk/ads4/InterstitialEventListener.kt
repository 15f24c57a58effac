/*
 * Wraps another AdShowListener for interstitial shows. Each callback goes to the wrapped listener
 * first, and then a log line tagged showInterstitialAd with the screen name is written. A show
 * failure also sends a "show_failed" analytics event for "inter".
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker

/**
 * Lightweight [AdShowListener] wrapper for interstitial ad show callbacks.
 *
 * Forwards lifecycle events ([onAdShowing], [onAdDismiss], [onAdShowFail]) to the
 * delegate [AdShowListener] and emits analytics + log messages on show failure.
 */
class InterstitialEventListener constructor(
    private val listener: AdShowListener,
    private val screen: String,
) : AdShowListener {

    override fun onAdShowing(showCount: Int) {
        listener.onAdShowing(showCount)
        AdManager.log("showInterstitialAd") { showedMessage(screen) }
    }

    /**
     * Returns at once without forwarding, so the wrapped listener's suspend callback is never
     * reached through this wrapper.
     */
    override suspend fun onAdsShowSuspend(impressionFrequency: Int) {
    }

    override fun onAdDismiss() {
        listener.onAdDismiss()
        AdManager.log("showInterstitialAd") { dismissMessage(screen) }
    }

    override fun onAdShowFail(error: IKAdError) {
        listener.onAdShowFail(error)

        // The error code is converted to a string; the message is passed unchanged.
        AdTracker.trackAdEvent(
            "inter", "show_failed", screen,
            "error_code" to error.code.toString(),
            "message" to error.message
        )
        AdManager.log("showInterstitialAd") { showFailMessage(screen, error) }
    }

    companion object {
        private fun showedMessage(screen: String) = "screen=$screen onAdsShowed"
        private fun dismissMessage(screen: String) = "screen=$screen onAdsDismiss"
        private fun showFailMessage(screen: String, error: IKAdError) =
            "screen=$screen onAdsShowFail $error"
    }
}
