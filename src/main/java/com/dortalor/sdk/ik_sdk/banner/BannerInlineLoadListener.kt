/*
 * Turns the result of a backup ad load into a show or a failure report. On success it hands
 * manager, the network name and delegate to AdLoadManager.showLoadedAd. On failure it tells
 * delegate that the ad could not be shown.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class BannerInlineLoadListener(
    val delegate: WidgetShowEventListener?,
    val scriptName: String,
    val manager: ScreenMetrics,
    val adNetworkName: String
) : AdLoadOutcomeListener {

    companion object {
        @JvmStatic
        fun loadSuccessLogMessage(): String = "loadAndShowBackupAd_ onAdLoaded"

        @JvmStatic
        fun loadFailLogMessage(error: IKAdError): String =
            "loadAndShowBackupAd_ onAdLoadFail_ $error"
    }

    override fun onAdLoaded() {
        SdkLogger.logDebug("BannerInlineController_") { loadSuccessLogMessage() }
        AdLoadManager.showLoadedAd(manager, adNetworkName, delegate)
    }

    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("BannerInlineController_") { loadFailLogMessage(error) }
        // The safe call drops the failure when delegate is null, and the network name is fixed to
        // "unknown" instead of adNetworkName.
        delegate?.onAdShowFail(error, scriptName, "unknown")
    }
}
