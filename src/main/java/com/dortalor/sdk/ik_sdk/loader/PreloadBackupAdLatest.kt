/*
 * Offers a newly loaded ad to AdHelper when the enable flag is exactly true. It may first fill an
 * empty backup slot, then decides whether the new ad replaces AdHelper.loadedAd, preferring ads
 * with an icon and then a higher adPriority.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

private class PreloadBackupAdLatest(
    private val ad: IKSdkBaseLoadedAd<*>?,
    private val adKey: String,
) {
    suspend fun run() {
        if (AdHelper.getFlagMap()?.get("enable") != true) return
        val adNew = ad ?: return
        if (AdHelper.backupAd == null && AdHelper.getFlagMap()?.get("enable_backup") == true) {
            SdkLogger.logDebug("NativeBackUpLatest") { "backupAd preloadNativeBackupAdLatest $adKey" }
            // Only this key stores the ad as backup; any other key asks the controller to preload
            // one instead.
            if (adKey == "ik_native_backup_latest") {
                AdHelper.backupAd = ad
            } else {
                IKSdkController.preloadNativeBackupAdLatest(null)
            }
        }
        val currentAd = AdHelper.loadedAd
        if (currentAd == null) {
            AdHelper.loadedAd = adNew
            return
        } else {
            when {
                // Example: the current ad has no icon and the new one does, so the new ad wins
                // whatever its priority; a current ad still on screen is swapped out but not
                // destroyed.
                !AdHelper.hasIcon(currentAd) && AdHelper.hasIcon(adNew) -> {
                    if (!currentAd.isDisplayAdView()) {
                        currentAd.destroyAd()
                    }
                    AdHelper.loadedAd = adNew
                }

                (AdHelper.hasIcon(currentAd) && !AdHelper.hasIcon(adNew)) -> {
                    // An ad with an icon is never replaced by one without
                }

                // This is reached only when both ads have an icon or neither does; equal priority
                // keeps the current ad.
                adNew.adPriority > currentAd.adPriority -> {
                    if (!currentAd.isDisplayAdView()) {
                        currentAd.destroyAd()
                    }
                    AdHelper.loadedAd = adNew
                }
            }
        }
        SdkLogger.logDebug("NativeBackUpLatest") {
            "addBackupAdLatest ${adNew.adFormat} - ${adNew.adNetwork} - ${adNew.unitId}"
        }
    }
}
