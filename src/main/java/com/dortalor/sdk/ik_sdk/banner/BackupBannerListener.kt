/*
 * Receives the outcome of a backup banner load. On success it hands the loaded model to
 * BackupAdManager to show for the stored ad unit. On failure it reports the load error to the
 * wrapped listener with network name "unknown".
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class BackupBannerListener(
    private val listener: WidgetShowEventListener,
    private val screen: String,
    private val bannerModel: ScreenMetrics,
    private val adUnit: String
) : AdLoadOutcomeListener {

    override fun onAdLoaded() {
        SdkLogger.logDebug("BannerController") {
            "loadAndShowBackupAd_ onAdLoaded"
        }
        // The model shown here is the same one this listener was built for, so each instance
        // serves one load of one bannerModel.
        BackupAdManager.showLoadedAd(bannerModel, adUnit, listener)
    }

    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("BannerController") {
            loadFailLogMessage(error) }
        // This passes on the load error itself, not the original error that the backup was meant
        // to replace.
        listener.onAdShowFail(error, screen, "unknown")
    }

    private companion object {
        private fun loadFailLogMessage(e: IKAdError): String {
            return "loadAndShowBackupAd_ onAdLoadFail_ $e"
        }
    }
}
