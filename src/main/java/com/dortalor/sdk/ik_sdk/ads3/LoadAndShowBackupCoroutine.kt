/*
 * Runs the banner backup fallback as a suspend step. It fetches the custom config from
 * BannerCollapseBannerController, checks three preconditions in order, and on success starts a
 * load whose result a CollapseBannerListener handles. Each failed precondition ends the run with a
 * single onAdShowFail carrying the original error and the network name "unknown".
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Loads and shows the MAX backup ad; reports a show failure to [listener] when no usable
 * backup is configured.
 */
class LoadAndShowBackupCoroutine internal constructor(
    private val listener: WidgetShowEventListener,
    private val error: IKAdError,
    private val scriptName: String,
    private val adNetworkName: String,
) {
    suspend fun run() {
        val collapsedDto = BannerCollapseBannerController.fetchCustomConfig()
        // A null config and an enable flag that is false or null both count as disabled.
        if (collapsedDto?.enable != true) {
            SdkLogger.logDebug("IKBannerCollapseBannerController") { logShowFail() }
            listener.onAdShowFail(
                error = error,
                scriptName = scriptName,
                adNetworkName = "unknown",
            )
            return
        }

        // Only the first ad unit is checked. An empty or null list fails the same way as a
        // disabled config, but without a log line.
        val adUnit = collapsedDto.adData?.firstOrNull()

        if (adUnit == null) {
            listener.onAdShowFail(
                error = error,
                scriptName = scriptName,
                adNetworkName = "unknown",
            )
            return
        }

        // Only the MAX network is accepted, and any other value leaves no controller. A null
        // adMaxController fails the same way.
        val ikAdController2 =
            if (collapsedDto.adNetwork == AdNetwork.AD_MAX.value) {
                BannerCollapseBannerController.adMaxController
            } else {
                null
            }

        if (ikAdController2 == null) {
            SdkLogger.logDebug("IKBannerCollapseBannerController") { logNetworkInvalid() }
            listener.onAdShowFail(
                error = error,
                scriptName = scriptName,
                adNetworkName = "unknown",
            )
            return
        }

        SdkLogger.logDebug("IKBannerCollapseBannerController") { logLoadTimeout() }

        val adLoadListener2 =
            CollapseBannerListener(
                delegate = listener,
                scriptName = scriptName,
                backupAd = ikAdController2,
                adNetworkName = adNetworkName,
            )
        // The outcome is delivered to adLoadListener2, which either shows the adapter or reports
        // the failure. The constructor's adNetworkName is used only there.
        ikAdController2.loadAd(
            BannerCollapseBannerController.scope,
            collapsedDto,
            adLoadListener2,
        )
    }

    private companion object {
        fun logShowFail() = "loadAndShowBackupAd_ onAdShowFail"
        fun logNetworkInvalid() = "loadAndShowBackupAd_ onAdShowFail_ network invalid"
        fun logLoadTimeout() = "loadAndShowBackupAd_ loadSingleAdTimeout"
    }
}
