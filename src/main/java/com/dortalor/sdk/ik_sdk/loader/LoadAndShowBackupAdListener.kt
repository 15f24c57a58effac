/*
 * Reacts to the load outcome of a backup native ad. A successful load hands the stored loader,
 * network name and optional show listener to AdLoaderHub.loadAndShowBackupAd. A failed load is
 * reported to that listener as a show failure with the network name "unknown", and is only logged
 * when the listener is null.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class LoadAndShowBackupAdListener(
    private val listener: WidgetShowEventListener?,
    private val scriptName: String,
    private val backupAd: NativeAdLoader,
    private val adNetworkName: String
) : AdLoadOutcomeListener {

    override fun onAdLoaded() {
        SdkLogger.logDebug("IKNativeController_") {
            "loadAndShowBackupAd_ onAdLoaded"
        }
        AdLoaderHub.loadAndShowBackupAd(backupAd, adNetworkName, listener)
    }

    override fun onAdLoadFail(error: com.dortalor.android.sdk.data.dto.pub.IKAdError) {
        val e = error
        SdkLogger.logDebug("IKNativeController_") {
            "loadAndShowBackupAd_ onAdLoadFail_ $e"
        }
        listener?.onAdShowFail(error, scriptName, "unknown")
    }
}
