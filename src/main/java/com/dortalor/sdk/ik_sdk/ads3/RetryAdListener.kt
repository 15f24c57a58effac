package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2
import com.dortalor.sdk.ik_sdk.widget.WidgetLoadListener
import kotlin.jvm.internal.Ref

/**
 * Wraps a widget listener for one screen. retriesLeft is a shared counter, so every listener
 * holding the same reference draws on one retry budget.
 */
internal class RetryAdListener(
    private val listener: WidgetLoadListener,
    private val screenName: String,
    private val retryEnabled: Boolean,
    private val retriesLeft: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto
) : AdEventListener4 {
    /**
     * The widget hears about a successful load before a no-op load listener is registered for the
     * screen.
     */
    override fun onAdLoaded(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        listener.onLoaded(adData, scriptName, adNetworkName)
        NativeCollapseController.addLoadListener(screenName, object : AdLoadListener2 {
            override fun onAdLoaded() {
                // empty
            }
            override fun onAdLoadFail(e: IKAdError) {
                // empty
            }
        })
    }

    override fun onAdLoadFail(e: IKAdError, scriptName: String, adNetworkName: String) {
        // Retries only on READY_CURRENT_AD while the budget is above zero. For example, a budget
        // of 1 allows one reload, then 0 blocks any further retry.
        val shouldRetry = retryEnabled && retriesLeft.element > 0 && e.code == IKSdkErrorCode.READY_CURRENT_AD.code
        if (shouldRetry) {
            NativeCollapseController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = true)
            retriesLeft.element--
        } else {
            // Any other failure still calls showAds, only with isReloading false.
            NativeCollapseController.showAds(screenName, itemAds, listener, loadOnly = false, isReloading = false)
        }
        NativeCollapseController.addLoadListener(screenName, object : AdLoadListener2 {
            override fun onAdLoaded() {
                // empty
            }
            override fun onAdLoadFail(e: IKAdError) {
                // empty
            }
        })
    }

    override fun onAdShowFail(e: IKAdError, scriptName: String, adNetworkName: String) {
        listener.onLoadFailed(e, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        listener.onAdClick(scriptName, adNetworkName)
    }

    override fun onAdClosed(scriptName: String, adNetworkName: String) {
        listener.onShowStarted(scriptName, adNetworkName)
    }
}
