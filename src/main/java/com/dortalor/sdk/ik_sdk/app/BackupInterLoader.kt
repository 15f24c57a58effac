/*
 * Resolves the interstitial ad config. It uses the backup ad's INTER entry when that entry's first
 * ad unit id is non-blank. Otherwise it uses the SDK default under "inter", which is cached in
 * AdConfigCache.nativeConfigCache.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object BackupInterLoader {
    suspend fun load(): IKAdapterDto? {

        var sql = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.INTER.value)

        // no usable ad unit: fall back to the SDK default config, cached after the first lookup
        if (sql?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            if (AdConfigCache.nativeConfigCache == null) {
                runCatching {
                    AdConfigCache.nativeConfigCache =
                        SDKDataHolder.getObjectSdk<IKAdapterDto>(
                            AdUnitKeys.adUnitIds["inter"] as String,
                            IKAdapterDto::class.java
                        )
                }
            }
            sql = AdConfigCache.nativeConfigCache
        }

        // For example, an INTER entry whose first adData has a blank adUnitId is dropped, and the
        // cached default is returned instead, or null if none could be read.
        return sql
    }
}
