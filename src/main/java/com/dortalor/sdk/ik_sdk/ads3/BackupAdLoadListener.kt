/*
 * Bridges the outcome of loading a backup native ad to showing it. A successful load hands
 * backupAd, the placement and the listener to CollapseNativeAdController.showAvailableAd. A failed
 * load is reported to the listener as a show failure for screenName.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.loader.NativeAdLoader
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class BackupAdLoadListener(
    private val listener: WidgetShowEventListener?,
    private val screenName: String,
    private val backupAd: NativeAdLoader,
    private val placement: String
) : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        SdkLogger.logDebug("IKNativeCollapseNativeController") { "loadAndShowBackupAd_ onAdLoaded" }
        CollapseNativeAdController.showAvailableAd(backupAd, placement, listener)
    }

    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("IKNativeCollapseNativeController") { "loadAndShowBackupAd_ onAdLoadFail_ $error" }
        // The safe call drops the failure silently when no listener was supplied, and the network
        // name is always passed as "unknown".
        listener?.onAdShowFail(error, screenName, "unknown")
    }
}
