/*
 * Works like the collapse native retry wrapper but drives BannerCollapseBannerController. It
 * forwards ready, error, shown and clicked events to the wrapped listener, and answers each show
 * failure with a fresh showAds call whose isReloading flag depends on a shared Ref.IntRef budget.
 * Named no-op load listeners are registered for the screen after a ready event and after each
 * failure.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlin.jvm.internal.Ref

internal class RetryAdListenerL(
    private val listener: WidgetShowEventListener,
    private val screenName: String,
    private val retryEnabled: Boolean,
    private val retriesLeft: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        listener.onAdReady(adData, scriptName, adNetworkName)
        BannerCollapseBannerController.addLoadListener(screenName, EmptyAdLoadListenerC())
    }

    override fun onAdShowFail(e: IKAdError, scriptName: String, adNetworkName: String) {
        // A reload needs retries enabled, a positive budget and the READY_CURRENT_AD code. For
        // example, if retryEnabled is false, even a budget of 3 goes unused and isReloading stays
        // false.
        val shouldRetry = retryEnabled && retriesLeft.element > 0 && e.code == IKSdkErrorCode.READY_CURRENT_AD.code
        if (shouldRetry) {
            BannerCollapseBannerController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = true)
            // Because retriesLeft is a shared box, this decrement shrinks the budget seen by any
            // other listener built with the same Ref.IntRef.
            retriesLeft.element--
        } else {
            BannerCollapseBannerController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = false)
        }
        // The no-op listener is registered on both branches, after showAds has been called.
        BannerCollapseBannerController.addLoadListener(screenName, EmptyAdLoadListenerD())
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
