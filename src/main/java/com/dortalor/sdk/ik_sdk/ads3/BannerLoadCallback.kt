/*
 * Receives the outcome of a backup banner load started by BannerBackupAdTask. On success, it hands
 * the loaded MAX adapter and network name to BannerCollapseInlineController.showAvailableAd. On
 * failure, it reports the load error, not the earlier show error, to the listener with network
 * name "unknown".
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class BannerLoadCallback(
    private val listener: WidgetShowEventListener?,
    private val scriptName: String,
    private val adsController: AppLovinMaxAdapter,
    private val adNetworkName: String,
) : AdLoadOutcomeListener {
    private companion object {
        private const val TAG = "IKBannerCollapseInlineController"
    }

    override fun onAdLoaded() {
        SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdLoaded" }
        BannerCollapseInlineController.showAvailableAd(adsController, adNetworkName, listener)
    }

    /**
     * With a null listener, the failure is only logged.
     */
    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdLoadFail_ $error" }
        listener?.onAdShowFail(error, scriptName, "unknown")
    }
}
