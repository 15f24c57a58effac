/*
 * Attempts a backup ad for a banner: it fetches the backup config from AdLoadManager, loads one ad
 * for it, and, if the config names the AD_MAX network, starts AdLoadManager.maxLoader with a
 * BannerInlineLoadListener that shows the ad once it has loaded. Each early exit reports the
 * stored error to callback with the network name "unknown" and logs under the
 * BannerInlineController_ tag.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class BackupAdShowCoroutine(
    val callback: WidgetShowEventListener?,
    val error: IKAdError,
    val scriptName: String,
    val adNetworkName: String
) {

    companion object {
        @JvmStatic
        fun networkInvalidLogMessage(): String =
            "loadAndShowBackupAd_ onAdShowFail_ network invalid"

        @JvmStatic
        fun loadTimeoutLogMessage(): String =
            "loadAndShowBackupAd_ loadSingleAdTimeout"

        @JvmStatic
        fun otherAdInvalidLogMessage(): String =
            "loadAndShowBackupAd_ onAdShowFail_ other ad invalid"

        @JvmStatic
        fun showFailLogMessage(): String = "loadAndShowBackupAd_ onAdShowFail"
    }

    suspend fun run() {
        val dto = AdLoadManager.getBackupAd()
        // A null enable counts as disabled, the same as false.
        if (dto == null || dto.enable != true) {
            SdkLogger.logDebug("BannerInlineController_") { networkInvalidLogMessage() }
            callback?.onAdShowFail(error, scriptName, "unknown")
            return
        }
        val unit = AdLoadManager.loadSingleAd(dto)
        // A null unit ends the attempt before any loader is chosen.
        if (unit == null) {
            callback?.onAdShowFail(error, scriptName, "unknown")
            SdkLogger.logDebug("BannerInlineController_") { loadTimeoutLogMessage() }
            return
        }
        // Only AD_MAX maps to a loader; any other network name yields null and takes the fail path
        // below.
        val ad = if (dto.adNetwork == AdNetwork.AD_MAX.value) AdLoadManager.maxLoader else null
        if (ad == null) {
            SdkLogger.logDebug("BannerInlineController_") { otherAdInvalidLogMessage() }
            callback?.onAdShowFail(error, scriptName, "unknown")
            return
        }
        SdkLogger.logDebug("BannerInlineController_") { showFailLogMessage() }
        // Returns as soon as loading starts; the outcome arrives later through the listener, which
        // also receives the loader as its manager.
        ad.loadAd(
            AdLoadManager.scope,
            dto,
            BannerInlineLoadListener(callback, scriptName, ad, adNetworkName)
        )
    }
}
