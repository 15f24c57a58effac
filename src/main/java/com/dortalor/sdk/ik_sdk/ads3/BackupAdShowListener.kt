/*
 * Wraps an optional WidgetShowEventListener for the backup ad path and forwards each event to it
 * when it is present. Ready and show-fail events also log a debug line and call
 * AdController.cancelJob(null), so both final outcomes of the backup attempt end the pending wait
 * the same way. Shown, clicked and error events are only forwarded.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class BackupAdShowListener(private val delegate: WidgetShowEventListener?) : WidgetShowEventListener {
    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate?.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate?.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseInlineController") { getBackupAdReadyLog() }
        delegate?.onAdReady(adData, scriptName, adNetworkName)
        // This runs after the delegate, so the delegate sees the ready ad before the job is
        // cancelled. It passes null rather than a specific job.
        AdController.cancelJob(null)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate?.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseInlineController") { getBackupAdShowFailLog(error) }
        delegate?.onAdShowFail(error, scriptName, adNetworkName)
        AdController.cancelJob(null)
    }

    companion object {
        private fun getBackupAdReadyLog(): String {
            return "showAdNetworkBackup_ onAdReady"
        }

        private fun getBackupAdShowFailLog(e: IKAdError): String {
            return "showAdNetworkBackup_ onAdShowFail_ $e"
        }
    }
}
