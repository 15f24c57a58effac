/*
 * Sits between CollapseNativeAdController and a caller's listener. Ready, error, shown and clicked
 * events pass through unchanged, while each show failure is turned into another showAds call for
 * the same screen. Whether that call is marked as a reload depends on a retry budget kept in a
 * Ref.IntRef, so every holder of the same box sees the decrement. After a ready event or a show
 * failure, a no-op load listener is also registered for screenName.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlin.jvm.internal.Ref

internal class RetryAdListener(
    private val listener: WidgetShowEventListener,
    private val screenName: String,
    private val retryEnabled: Boolean,
    private val retriesLeft: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        listener.onAdReady(adData, scriptName, adNetworkName)
        // The anonymous listener ignores both outcomes; only the act of registering it for
        // screenName matters here.
        CollapseNativeAdController.addLoadListener(screenName, object : AdLoadOutcomeListener {
            override fun onAdLoaded() {
                // empty
            }
            override fun onAdLoadFail(e: IKAdError) {
                // empty
            }
        })
    }

    override fun onAdShowFail(e: IKAdError, scriptName: String, adNetworkName: String) {
        // All three conditions must hold. For example, with retriesLeft at 1 and a
        // READY_CURRENT_AD error, this takes the reload path and leaves 0, so the next such
        // failure goes to the else branch.
        val shouldRetry = retryEnabled && retriesLeft.element > 0 && e.code == IKSdkErrorCode.READY_CURRENT_AD.code
        if (shouldRetry) {
            CollapseNativeAdController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = true)
            // The decrement comes after showAds returns, and it is applied only on the reload
            // path.
            retriesLeft.element--
        } else {
            // A failure that is not retryable still triggers a new showAds call; it differs from
            // the retry only in isReloading being false.
            CollapseNativeAdController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = false)
        }
        CollapseNativeAdController.addLoadListener(screenName, object : AdLoadOutcomeListener {
            override fun onAdLoaded() {
                // empty
            }
            override fun onAdLoadFail(e: IKAdError) {
                // empty
            }
        })
    }

    override fun onAdError(e: IKAdError, scriptName: String, adNetworkName: String) {
        listener.onAdError(e, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        listener.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        listener.onAdClicked(scriptName, adNetworkName)
    }
}
