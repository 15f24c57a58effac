/*
 * Loads a backup ad through the MAX loader, or reports the error it was built with to the listener
 * when that cannot be done. run fetches the backup config first. It then checks that the config is
 * enabled, holds ad data and names the MAX network. If all checks pass, it hands a one-item
 * adapter to the loader. Every rejection path reports network "unknown", while the real
 * adNetworkName goes only to the backup listener.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BackupAdShowJob(
    private val listener: WidgetShowEventListener?,
    private val error: IKAdError,
    private val scriptName: String,
    private val adNetworkName: String
) {
    suspend fun run() {
        // The config fetch runs on Dispatchers.Default, and the checks below resume in the
        // caller's context.
        val adNativeConfig = withContext(Dispatchers.Default) {
            AdLoaderHub.fetchBackupConfig()
        }

        // Comparing with false lets a null enable through, so only an explicit false turns the
        // backup off.
        if (adNativeConfig == null || adNativeConfig.enable == false) {
            SdkLogger.logDebug("IKNativeController_", ::logOnAdShowFail)
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }

        // Only the first ad data entry is used; a null or empty list falls to the else branch.
        val adLoaded = adNativeConfig.adData?.firstOrNull()
        if (adLoaded != null) {
            // Only MAX has a loader here, so any other network value gives null and takes the
            // failure path below.
            val finalAdapterCore = if (adNativeConfig.adNetwork == AdNetwork.AD_MAX.value) {
                AdLoaderHub.maxLoader.value
            } else null
            if (finalAdapterCore == null) {
                SdkLogger.logDebug("IKNativeController_") { logOtherAdInvalid() }
                listener?.onAdShowFail(error, scriptName, "unknown")
                return
            }

            SdkLogger.logDebug("IKNativeController_", ::logLoadSingleAdTimeout)
            // Load results go to LoadAndShowBackupAdListener, not straight to listener.
            finalAdapterCore.loadAd(
                AdLoaderHub.scope,
                IKAdapterDto(adNetwork = adNativeConfig.adNetwork, adData = arrayListOf(adLoaded)),
                LoadAndShowBackupAdListener(listener, scriptName, finalAdapterCore, adNetworkName)
            )
        } else {
            // The listener is told before logging, and the stored error is passed unchanged, as in
            // the other failure paths.
            listener?.onAdShowFail(error, scriptName, "unknown")
            SdkLogger.logDebug("IKNativeController_") { logNetworkInvalid() }
        }
    }


    private fun logOnAdShowFail() = "loadAndShowBackupAd_ onAdShowFail"

    private fun logOtherAdInvalid() = "loadAndShowBackupAd_ onAdShowFail_ other ad invalid"

    private fun logNetworkInvalid() = "loadAndShowBackupAd_ onAdShowFail_ network invalid"

    private fun logLoadSingleAdTimeout() = "loadAndShowBackupAd_ loadSingleAdTimeout"
}
