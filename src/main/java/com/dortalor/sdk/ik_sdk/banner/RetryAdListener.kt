/*
 * Wraps a widget show listener so that a failed show reloads the same screen and widget item,
 * while error, shown and clicked events pass through unchanged. A ready ad and a failed show each
 * start a preload for the screen afterwards. The retry budget is a Ref.IntRef, so every holder of
 * the same reference draws from one shared counter.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlin.jvm.internal.Ref

class RetryAdListener(
    private val callback: WidgetShowEventListener,
    private val screen: String,
    private val retryOnReady: Boolean,
    private val retryCount: Ref.IntRef,
    private val itemAds: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        callback.onAdReady(adData, scriptName, adNetworkName)
        // The preload starts only after the callback has been told the ad is ready.
        AdLoadManager.preloadAd(screen, NullAdLoadListener())
    }

    /**
     * Every failure reloads, and only forceShow differs. It is true only when retryOnReady is set,
     * the count is above zero and the code is READY_CURRENT_AD. For example, with a count of 2,
     * two such failures reload with forceShow true and a third reloads with forceShow false.
     */
    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // The current ad is already ready: reload again while retries remain
        if (retryOnReady && retryCount.element > 0 && error.code == IKSdkErrorCode.READY_CURRENT_AD.code) {
            AdLoadManager.reloadAd(screen, itemAds, callback, anySize = false, forceShow = true)
            // The budget is spent after the reload call is made, and only on the forced path.
            retryCount.element--
        } else {
            AdLoadManager.reloadAd(screen, itemAds, callback, anySize = false, forceShow = false)
        }
        // The preload runs after either reload branch.
        AdLoadManager.preloadAd(screen, EmptyAdLoadListener2())
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) =
        callback.onAdError(error, scriptName, adNetworkName)

    override fun onAdShown(scriptName: String, adNetworkName: String) =
        callback.onAdShown(scriptName, adNetworkName)

    override fun onAdClicked(scriptName: String, adNetworkName: String) =
        callback.onAdClicked(scriptName, adNetworkName)
}
