/*
 * Resolves the BANNER_COLLAPSE_C2 ad config. It uses the backup ad's entry when that entry's first
 * ad unit id is non-blank. Otherwise it uses the SDK default under "banner_collapse_native", which
 * is cached in AdConfigCache.exitConfigCache.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object BackupNativeCollapseLoader {
    suspend fun load(): IKAdapterDto? {

        // A missing backup ad, config map or format entry gives null here, and the blank check
        // below treats that as unusable too.
        var sql = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_COLLAPSE_C2.value)

        // no usable ad unit: fall back to the SDK default config, cached after the first lookup
        if (sql?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            if (AdConfigCache.exitConfigCache == null) {
                runCatching {
                    AdConfigCache.exitConfigCache =
                        SDKDataHolder.getObjectSdk<IKAdapterDto>(
                            AdUnitKeys.adUnitIds["banner_collapse_native"] as String,
                            IKAdapterDto::class.java
                        )
                }
            }
            sql = AdConfigCache.exitConfigCache
        }

        return sql
    }
}
