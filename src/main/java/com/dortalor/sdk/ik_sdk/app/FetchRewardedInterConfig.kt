/*
 * Returns the rewarded-interstitial config. The backup config wins when its first ad entry carries
 * a non-blank unit id. Otherwise the config comes from AdConfigCache.rewardedInterConfigCache,
 * loaded lazily from SDKDataHolder under the "rewarded_inter" key.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object FetchRewardedInterConfig {
    suspend fun run(): IKAdapterDto? {
        val backupAd = AdConfigRepository.getBackupAd()
        var result = backupAd?.adConfigs?.get(IKAdFormat.REWARD_INTER.value)
        val adUnitId = result?.adData?.firstOrNull()?.adUnitId
        if (adUnitId == null || adUnitId.isBlank()) {
            if (AdConfigCache.rewardedInterConfigCache == null) {
                AdConfigCache.rewardedInterConfigCache = runCatching {
                    SDKDataHolder.getObjectSdk(
                        AdUnitKeys.adUnitIds["rewarded_inter"] as String?,
                        IKAdapterDto::class.java
                    )
                }.getOrNull()
            }
            // A backup config whose first entry id is blank is replaced here, even if the cached
            // value is null.
            result = AdConfigCache.rewardedInterConfigCache
        }
        return result
    }
}
