/*
 * Wraps an optional WidgetShowEventListener for the backup show path. Every callback is forwarded
 * when the wrapped listener is non-null and is skipped silently when it is null. Ready and
 * show-fail also log and call AdController.cancelJob(null), and they do so after forwarding, while
 * ShowAdNetworkListener cancels before it forwards.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class ShowAdNetworkBackupListener(
    private val listener: WidgetShowEventListener?
) : WidgetShowEventListener {
    companion object {
        internal fun backupAdReadyLog(): String = "showAdNetworkBackup_ onAdReady"
        internal fun backupShowFailLog(e: IKAdError): String = "showAdNetworkBackup_ onAdShowFail_ $e"
    }

    /**
     * cancelJob gets null rather than a specific job, so AdController decides what, if anything,
     * is cancelled.
     */
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerInlineController_") { backupAdReadyLog() }
        listener?.onAdReady(adData, scriptName, adNetworkName)
        AdController.cancelJob(null)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerInlineController_") { backupShowFailLog(error) }
        listener?.onAdShowFail(error, scriptName, adNetworkName)
        AdController.cancelJob(null)
    }

    /**
     * When the listener is null, the elvis operator yields Unit so these expression-bodied
     * overrides still return Unit.
     */
    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) =
        listener?.onAdError(error, scriptName, adNetworkName) ?: Unit

    override fun onAdClicked(scriptName: String, adNetworkName: String) =
        listener?.onAdClicked(scriptName, adNetworkName) ?: Unit

    override fun onAdShown(scriptName: String, adNetworkName: String) =
        listener?.onAdShown(scriptName, adNetworkName) ?: Unit
}
