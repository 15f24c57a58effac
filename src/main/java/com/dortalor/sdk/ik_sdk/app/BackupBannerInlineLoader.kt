/*
 * Resolves the banner inline ad config. It uses the backup ad's BANNER_INLINE entry when that
 * entry's first ad unit id is non-blank. Otherwise it uses the SDK default under "banner_inline",
 * which is kept in AdConfigCache.splashConfigCache after a successful read.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object BackupBannerInlineLoader {
    suspend fun load(): IKAdapterDto? {

        var sql = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_INLINE.value)

        // no usable ad unit: fall back to the SDK default config, cached after the first lookup
        if (sql?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            if (AdConfigCache.splashConfigCache == null) {
                runCatching {
                    AdConfigCache.splashConfigCache =
                        SDKDataHolder.getObjectSdk<IKAdapterDto>(
                            AdUnitKeys.adUnitIds["banner_inline"] as String,
                            IKAdapterDto::class.java
                        )
                }
            }
            // The fallback replaces the whole backup entry, even one with later ad units, and is
            // null when the default read failed.
            sql = AdConfigCache.splashConfigCache
        }

        return sql
    }
}
