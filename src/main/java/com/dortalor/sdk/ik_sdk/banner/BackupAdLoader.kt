/*
 * Tries to show a backup banner after the main banner has failed. It gets the backup adapter from
 * BackupAdManager, checks that ad data loads for it, picks the MAX banner model and starts that
 * model's load with a BackupBannerListener, which finishes the show. Each step that finds nothing
 * ends the flow and reports the stored error to the listener with network name "unknown".
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.CoroutineScope

class BackupAdLoader(
    private val listener: WidgetShowEventListener,
    private val error: IKAdError,
    private val screen: String,
    private val adUnitId: String
) {
    suspend fun load(scope: CoroutineScope) {
        val adapter = BackupAdManager.getBackupAd()
        // A null enable flag counts as disabled, so only an explicit true goes on to load.
        if (adapter == null || adapter.enable != true) {
            SdkLogger.logDebug("BannerController") {
                "loadAndShowBackupAd_ onAdShowFail"
            }
            listener.onAdShowFail(error, screen, "unknown")
        } else {
            // The loaded data is only checked for null here and is not passed on; the banner model
            // loads from the adapter itself.
            val loadAdData = BackupAdManager.loadSingleAd(adapter)
            if (loadAdData == null) {
                listener.onAdShowFail(error, screen, "unknown")
            } else {
                // Only the MAX network has a backup banner model
                val bannerModel = if (adapter.adNetwork == AdNetwork.AD_MAX.value) {
                    BackupAdManager.maxLoader
                } else {
                    null
                }
                // Any other network value, including null, gives no model and lands in this
                // failure branch.
                if (bannerModel == null) {
                    SdkLogger.logDebug("BannerController") {
                        "loadAndShowBackupAd_ onAdShowFail_ network invalid"
                    }
                    listener.onAdShowFail(error, screen, "unknown")
                } else {
                    SdkLogger.logDebug("BannerController") {
                        "loadAndShowBackupAd_ loadSingleAdTimeout"
                    }
                    // Inside run the receiver is BackupAdManager.scope, so the load starts in that
                    // scope and not in the scope passed to load.
                    BackupAdManager.scope.run {
                        bannerModel.loadAd(
                            this,
                            adapter,
                            BackupBannerListener(
                                listener,
                                screen,
                                bannerModel,
                                adUnitId
                            )
                        )
                    }
                }
            }
        }
    }
}
