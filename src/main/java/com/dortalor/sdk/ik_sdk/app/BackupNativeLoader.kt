/*
 * Resolves the native ad config. It uses the backup ad's NATIVE entry when that entry's first ad
 * unit id is non-blank. Otherwise it uses the SDK "native" default, which is cached in
 * AdConfigCache.bannerConfigCache, a field BackupNativeFullLoader also fills and reads.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object BackupNativeLoader {
    suspend fun load(): IKAdapterDto? {

        var sql = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.NATIVE.value)

        // no usable ad unit: fall back to the SDK default config, cached after the first lookup
        if (sql?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            // This read is skipped when BackupNativeFullLoader has already cached the default, and
            // a failed read leaves the result null.
            if (AdConfigCache.bannerConfigCache == null) {
                runCatching {
                    AdConfigCache.bannerConfigCache =
                        SDKDataHolder.getObjectSdk<IKAdapterDto>(
                            AdUnitKeys.adUnitIds["native"] as String,
                            IKAdapterDto::class.java
                        )
                }
            }
            sql = AdConfigCache.bannerConfigCache
        }

        return sql
    }
}
