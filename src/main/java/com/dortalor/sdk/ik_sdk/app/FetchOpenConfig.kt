/*
 * Picks the open-format ad config. The backup copy from AdConfigRepository is used when its first
 * ad entry has a non-blank unit id. Otherwise the result is an object loaded through SDKDataHolder
 * under the "open" key, which is kept in AdConfigCache.openConfigCache for later calls.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object FetchOpenConfig {
    suspend fun run(): IKAdapterDto? {
        val backupAd = AdConfigRepository.getBackupAd()
        var result = backupAd?.adConfigs?.get(IKAdFormat.OPEN.value)
        val adUnitId = result?.adData?.firstOrNull()?.adUnitId
        if (adUnitId == null || adUnitId.isBlank()) {
            // A load that throws or returns null leaves the cache null, so the next call tries
            // again.
            if (AdConfigCache.openConfigCache == null) {
                AdConfigCache.openConfigCache = runCatching {
                    SDKDataHolder.getObjectSdk(
                        AdUnitKeys.adUnitIds["open"] as String?,
                        IKAdapterDto::class.java
                    )
                }.getOrNull()
            }
            result = AdConfigCache.openConfigCache
        }
        return result
    }
}
