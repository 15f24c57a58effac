package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.widget.DeferredWidgetAdListener
import kotlin.jvm.internal.Ref

/**
 * Same retry rules as RetryAdListener, but it drives BannerCollapseInlineController and reports to
 * a deferred widget listener.
 */
internal class RetryAdListenerM(
    private val listener: DeferredWidgetAdListener,
    private val screenName: String,
    private val retryEnabled: Boolean,
    private val retriesLeft: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto
) : AdEventListener4 {
    override fun onAdLoaded(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        listener.onAdLoaded(adData, scriptName, adNetworkName)
        BannerCollapseInlineController.addLoadListener(screenName, EmptyAdLoadListener())
    }

    override fun onAdLoadFail(e: IKAdError, scriptName: String, adNetworkName: String) {
        // A retry needs a READY_CURRENT_AD error and a positive shared budget. Each retry spends
        // one from the counter.
        val shouldRetry = retryEnabled && retriesLeft.element > 0 && e.code == IKSdkErrorCode.READY_CURRENT_AD.code
        if (shouldRetry) {
            BannerCollapseInlineController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = true)
            retriesLeft.element--
        } else {
            // Failures that don't qualify for a retry still call showAds, with isReloading false.
            BannerCollapseInlineController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = false)
        }
        BannerCollapseInlineController.addLoadListener(screenName, EmptyAdLoadListenerB())
    }

    override fun onAdShowFail(e: IKAdError, scriptName: String, adNetworkName: String) {
        listener.onAdLoadFail(e, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        listener.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdClosed(scriptName: String, adNetworkName: String) {
        listener.onAdImpression(scriptName, adNetworkName)
    }
}
