package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.widget.WidgetAdCallback
import kotlin.jvm.internal.Ref

/**
 * Forwards show and close events unchanged to callback; on a load failure it requests another load
 * for the screen. retryCount is a shared Ref.IntRef, so every holder sees the same remaining
 * count.
 */
class RetryAdListener(
    private val callback: WidgetAdCallback,
    private val screen: String,
    private val retryOnReady: Boolean,
    private val retryCount: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto
) : AdEventListener4 {

    override fun onAdLoaded(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        callback.onAdLoaded(adData, scriptName, adNetworkName)
        AdLoadManager.notifyScreen(screen, NullAdLoadListener())
    }

    override fun onAdLoadFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // The current ad is already ready: reload again while retries remain
        if (retryOnReady && retryCount.element > 0 && error.code == IKSdkErrorCode.READY_CURRENT_AD.code) {
            AdLoadManager.reloadAd(screen, itemAds, callback, force = false, reset = true)
            // One retry is used per reset reload; once the count reaches 0, further failures take
            // the non-reset branch.
            retryCount.element--
        } else {
            AdLoadManager.reloadAd(screen, itemAds, callback, force = false, reset = false)
        }
        // The screen is notified on every failure path, after the reload has been requested.
        AdLoadManager.notifyScreen(screen, EmptyAdLoadListener2())
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) =
        callback.onAdShowFail(error, scriptName, adNetworkName)

    override fun onAdShown(scriptName: String, adNetworkName: String) =
        callback.onAdShown(scriptName, adNetworkName)

    override fun onAdClosed(scriptName: String, adNetworkName: String) =
        callback.onAdClosed(scriptName, adNetworkName)
}
