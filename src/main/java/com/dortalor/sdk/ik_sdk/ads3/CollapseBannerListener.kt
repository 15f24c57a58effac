/*
 * Bridges the backup banner's load result into the show flow. A successful load hands the loaded
 * adapter and the delegate to the banner controller for display. A load failure becomes a show
 * failure on the delegate.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Shows the backup banner once it has loaded, or reports a show failure to [delegate]
 * when it could not be loaded.
 */
class CollapseBannerListener internal constructor(
    private val delegate: WidgetShowEventListener,
    private val scriptName: String,
    private val backupAd: AppLovinMaxAdapter,
    private val adNetworkName: String,
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("IKBannerCollapseBannerController") { logBackupLoadFail(error) }
        // The network name is reported as the literal "unknown" here. The constructor's
        // adNetworkName is used only on the success path.
        delegate.onAdShowFail(
            error = error,
            scriptName = scriptName,
            adNetworkName = "unknown",
        )
    }

    override fun onAdLoaded() {
        SdkLogger.logDebug("IKBannerCollapseBannerController") { logBackupLoaded() }
        BannerCollapseBannerController.showAvailableAd(backupAd, adNetworkName, delegate)
    }

    private companion object {
        fun logBackupLoadFail(error: IKAdError) = "loadAndShowBackupAd_ onAdLoadFail_ $error"
        fun logBackupLoaded() = "loadAndShowBackupAd_ onAdLoaded"
    }
}
