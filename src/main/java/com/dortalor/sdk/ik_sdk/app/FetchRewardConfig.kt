/*
 * Resolves the reward ad config. It first looks at the backup config in AdConfigRepository and
 * keeps it when its first ad entry has a non-blank unit id. Otherwise it falls back to
 * AdConfigCache.rewardConfigCache, which is filled once from SDKDataHolder under the "reward" key.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object FetchRewardConfig {
    suspend fun run(): IKAdapterDto? {
        val backupAd = AdConfigRepository.getBackupAd()
        var result = backupAd?.adConfigs?.get(IKAdFormat.REWARD.value)
        val adUnitId = result?.adData?.firstOrNull()?.adUnitId
        if (adUnitId == null || adUnitId.isBlank()) {
            // Exceptions become null through getOrNull, and a null cache is retried on the next
            // call.
            if (AdConfigCache.rewardConfigCache == null) {
                AdConfigCache.rewardConfigCache = runCatching {
                    SDKDataHolder.getObjectSdk(
                        AdUnitKeys.adUnitIds["reward"] as String?,
                        IKAdapterDto::class.java
                    )
                }.getOrNull()
            }
            result = AdConfigCache.rewardConfigCache
        }
        return result
    }
}
