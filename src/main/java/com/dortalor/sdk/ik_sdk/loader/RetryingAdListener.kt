/*
 * Wraps a WidgetShowEventListener to add retry and follow-up show behaviour for one screen. Ready,
 * error, shown and clicked events are passed straight to the delegate. Both readiness and show
 * failure also trigger NativeFullScreenController.launchShowAd with a QuietAdLoadListener.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlin.jvm.internal.Ref

class RetryingAdListener(
    private val delegate: WidgetShowEventListener,
    private val screen: String,
    private val retryEnabled: Boolean,
    private val retryCount: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {
    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String
    ) {
        delegate.onAdReady(adData, scriptName, adNetworkName)
        NativeFullScreenController.launchShowAd(screen, QuietAdLoadListener())
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // A retry needs all three conditions: retryEnabled, budget left, and a READY_CURRENT_AD
        // code. retryCount is a shared IntRef, so every holder sees the decrement. With a count of
        // 1, the first such failure passes true and the next passes false. The failure itself is
        // not forwarded to the delegate here.
        if (retryEnabled && retryCount.element > 0 &&
            error.code == IKSdkErrorCode.READY_CURRENT_AD.code
        ) {
            NativeFullScreenController.selectBestAd(screen, itemAds, delegate, false, true)
            retryCount.element--
        } else {
            NativeFullScreenController.selectBestAd(screen, itemAds, delegate, false, false)
        }
        NativeFullScreenController.launchShowAd(screen, QuietAdLoadListener())
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }
}
