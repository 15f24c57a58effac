/*
 * Resolves the banner collapse ad config. It uses the backup ad's entry when that entry's first ad
 * unit id is non-blank. Otherwise it uses the SDK default under "banner_collapse", which is kept
 * in AdConfigCache.appOpenConfigCache after a successful read.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal object BackupBannerCollapseLoader {
    suspend fun load(): IKAdapterDto? {

        var sql = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_COLLAPSE.value)

        // no usable ad unit: fall back to the SDK default config, cached after the first lookup
        if (sql?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            if (AdConfigCache.appOpenConfigCache == null) {
                // If the lookup or the String cast fails, the cache stays null, load returns null,
                // and the next call tries again.
                runCatching {
                    AdConfigCache.appOpenConfigCache =
                        SDKDataHolder.getObjectSdk<IKAdapterDto>(
                            AdUnitKeys.adUnitIds["banner_collapse"] as String,
                            IKAdapterDto::class.java
                        )
                }
            }
            sql = AdConfigCache.appOpenConfigCache
        }

        return sql
    }
}
