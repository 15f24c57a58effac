/*
 * Makes one backup attempt for the collapse native controller, which must pass three checks.
 * First, the custom config from CollapseNativeAdController must exist and not be disabled. Second,
 * its adData must have a first entry. Third, its adNetwork must equal the MAX value and
 * maxController must hold a loader. Each failed check logs and passes the caller's error to the
 * listener with network name "unknown". When all three pass, loading starts in the controller's
 * shared scope, and BackupAdLoadListener receives the outcome.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.loader.NativeAdLoader
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Loads a MAX backup ad after a show failure; reports the original error
 * when no usable backup is available.
 */
internal class BackupAdShowTask(
    private val listener: WidgetShowEventListener?,
    private val error: IKAdError,
    private val scriptName: String,
    private val adNetworkName: String,
) {
    private companion object {
        private const val TAG = "IKNativeCollapseNativeController"
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        val nativeConfig = CollapseNativeAdController.fetchCustomConfig()
        // A null enable counts as enabled. Only an explicit false stops here.
        if (nativeConfig == null || nativeConfig.enable == false) {
            SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail_ other ad invalid" }
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }

        val dtoResult = nativeConfig.adData?.firstOrNull()
        if (dtoResult == null) {
            listener?.onAdShowFail(error, scriptName, "unknown")
            SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ loadSingleAdTimeout" }
            return
        }

        // Any network other than MAX leaves the controller null, so the next check reports the
        // failure.
        val controller: NativeAdLoader? = if (nativeConfig.adNetwork == AdNetwork.AD_MAX.value) {
            CollapseNativeAdController.maxController.value
        } else null

        if (controller == null) {
            SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail_ network invalid" }
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }

        SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail" }
        controller.loadAd(
            CollapseNativeAdController.scope,
            nativeConfig,
            BackupAdLoadListener(listener, scriptName, controller, adNetworkName)
        )
    }
}
