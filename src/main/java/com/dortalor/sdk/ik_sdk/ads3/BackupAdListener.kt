/*
 * Relays the backup native ad's callbacks to an optional delegate, adding debug logs on the two
 * terminal outcomes. Only ready and show-fail also call the shared controller's stopJob; clicks,
 * errors and shown events pass straight through.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Forwards the backup ad's events to [delegate] and stops the pending job once the backup ad
 * is ready or failed to show.
 */
class BackupAdListener internal constructor(
    private val delegate: WidgetShowEventListener?,
) : WidgetShowEventListener {
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKNativeCollapseNativeController") { logBackupAdReady() }
        delegate?.onAdReady(adData, scriptName, adNetworkName)
        // This runs after the delegate has been notified and passes null rather than a specific
        // job, unlike the primary listener, which passes its own job first.
        CollapseNativeAdController.stopJob(null)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKNativeCollapseNativeController") { logBackupShowFail(error) }
        delegate?.onAdShowFail(error, scriptName, adNetworkName)
        CollapseNativeAdController.stopJob(null)
    }

    /**
     * Non-terminal events leave the controller's job untouched, and with a null delegate they are
     * dropped.
     */
    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate?.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate?.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate?.onAdShown(scriptName, adNetworkName)
    }

    private companion object {
        fun logBackupAdReady() = "showAdNetworkBackup_ onAdReady"
        fun logBackupShowFail(error: IKAdError) = "showAdNetworkBackup_ onAdShowFail_ $error"
    }
}
