/*
 * Follows the native backup path for banners. It reads BannerCollapseInlineController's custom
 * config and requires it to be present and not explicitly disabled. It then requires a first
 * adData entry, and requires adNetwork to be MAX with a non-null adMaxController. A failure at any
 * step logs under the controller's tag and reports the caller's error to the listener, naming the
 * network "unknown". When every check passes, loading runs in
 * BannerCollapseInlineController.scope, and BannerLoadCallback either shows the ad or reports the
 * load error.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.ads.AppLovinMaxAdapter
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Loads a MAX backup banner after a show failure; reports the original error
 * when no usable backup is available.
 */
internal class BannerBackupAdTask(
    private val listener: WidgetShowEventListener?,
    private val error: IKAdError,
    private val scriptName: String,
    private val adNetworkName: String,
) {
    private companion object {
        private const val TAG = "IKBannerCollapseInlineController"
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        val nativeConfig = BannerCollapseInlineController.fetchCustomConfig()
        // A null enable passes this check. Only an explicit false stops the backup.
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

        // Non-MAX networks get no controller even when adMaxController is set.
        val controller: AppLovinMaxAdapter? = if (nativeConfig.adNetwork == AdNetwork.AD_MAX.value) {
            BannerCollapseInlineController.adMaxController
        } else null

        if (controller == null) {
            SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail_ network invalid" }
            listener?.onAdShowFail(error, scriptName, "unknown")
            return
        }

        SdkLogger.logDebug(TAG) { "loadAndShowBackupAd_ onAdShowFail" }
        controller.loadAd(
            BannerCollapseInlineController.scope,
            nativeConfig,
            BannerLoadCallback(listener, scriptName, controller, adNetworkName)
        )
    }
}
