package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.ads.AdapterCore
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Loads a MAX backup ad after a show failure; reports the original error
 * when no usable backup is available.
 */
internal class BackupAdShowTask(
    private val listener: AdEventListener4?,
    private val error: IKAdError,
    private val scriptName: String,
    private val adNetworkName: String,
) {
    private companion object {
        private const val TAG = "IKNativeCollapseNativeController"
    }

    /**
     * The casts are needed because ActivityTracker and maxController are used through generic
     * Any-typed interfaces.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        val nativeConfig = ActivityTracker.loadCollapseDto()
        // A missing or disabled backup config ends the attempt: the caller gets the original show
        // error, with network "unknown".
        if (nativeConfig == null || !nativeConfig.enable) {
            SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail_ other ad invalid" }
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }

        val dtoResult = (ActivityTracker as AdController<Any>).loadSingleAd(nativeConfig as Any)
        // A null result is the only failure signal here, and it is logged as a load timeout. The
        // original error is reported.
        if (dtoResult == null) {
            listener?.onAdShowFail(error, scriptName, "unknown")
            SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ loadSingleAdTimeout" }
            return
        }

        // Only MAX backups have a controller; any other configured network falls through to the
        // failure branch below.
        val controller: AdapterCore<Any>? = if (nativeConfig.adNetwork == AdNetwork.AD_MAX.value) {
            ActivityTracker.maxController as AdapterCore<Any>
        } else null

        if (controller == null) {
            SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail_ network invalid" }
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }

        SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail" }
        // From here on, the result reaches the caller through BackupAdLoadListener; this task
        // reports nothing more.
        controller.loadAd(
            scope = ActivityTracker.adScope,
            adNetworkName = adNetworkName,
            adData = dtoResult as Any,
            scriptName = scriptName,
            oldAdEventListener = BackupAdLoadListener(listener, scriptName, controller, adNetworkName)
        )
    }
}
