/*
 * Checks the controller's backup ad and, when every check passes, starts a load on the
 * controller's scope, with a BackupAdLoadListener receiving the outcome. Each failed check ends
 * run early with a show failure that carries the stored error, not a new one.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Loads a backup ad through the MAX native loader and shows it; any missing
 * step reports the original show error to [showAdListener].
 */
internal class LoadAndShowBackupAd(
    private val showAdListener: WidgetShowEventListener?,
    private val error: IKAdError,
    private val screen: String,
    private val scriptName: String,
) {
    suspend fun run() {
        val currentAdapter = NativeFullScreenController.getBackupAd()
        // The run stops when there is no backup adapter or when its enable equals false.
        if (currentAdapter == null || currentAdapter.enable == false) {
            SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ loadSingleAdTimeout" }
            showAdListener?.onAdShowFail(error, screen, "unknown")
            return
        }
        // Only the first entry of adData is checked; a null or empty list ends the run here.
        val otherAd = currentAdapter.adData?.firstOrNull()
        if (otherAd == null) {
            showAdListener?.onAdShowFail(error, screen, "unknown")
            SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ onAdShowFail_ other ad invalid" }
            return
        }
        // Only MAX adapters have a backup native loader
        val adapter = if (currentAdapter.adNetwork == AdNetwork.AD_MAX.value) {
            NativeFullScreenController.maxLoader
        } else {
            null
        }
        if (adapter == null) {
            SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ onAdShowFail_ network invalid" }
            showAdListener?.onAdShowFail(error, screen, "unknown")
            return
        }
        SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ onAdShowFail" }
        // The screen fills the listener's script-name slot, which is used in failure reports,
        // while scriptName becomes the load script name passed on after a successful load.
        val adLoadListener = BackupAdLoadListener(
            showAdListener,
            screen,
            adapter,
            scriptName
        )
        adapter.loadAd(
            NativeFullScreenController.scope,
            currentAdapter,
            adLoadListener
        )
    }
}
