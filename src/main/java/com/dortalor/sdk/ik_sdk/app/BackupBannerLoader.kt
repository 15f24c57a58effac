/*
 * Resolves the banner ad config. It uses the backup ad's BANNER entry when that entry's first ad
 * unit id is non-blank. Otherwise it uses the SDK default under "banner", which is cached in
 * AdConfigCache.interConfigCache.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object BackupBannerLoader {
    suspend fun load(): IKAdapterDto? {

        var sql = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER.value)

        // no usable ad unit: fall back to the SDK default config, cached after the first lookup
        if (sql?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            if (AdConfigCache.interConfigCache == null) {
                // The cache is set only on success: if the lookup throws or the String cast fails,
                // runCatching leaves it null for a retry on the next call.
                runCatching {
                    AdConfigCache.interConfigCache =
                        SDKDataHolder.getObjectSdk<IKAdapterDto>(
                            AdUnitKeys.adUnitIds["banner"] as String,
                            IKAdapterDto::class.java
                        )
                }
            }
            sql = AdConfigCache.interConfigCache
        }

        return sql
    }
}
