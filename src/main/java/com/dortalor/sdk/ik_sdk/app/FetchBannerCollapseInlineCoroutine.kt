package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

/**
 * Returns the banner collapse inline config from the backup ad config; if it has no ad unit id,
 * falls back to the SDK data, cached in [AdConfigCache].
 */
class FetchBannerCollapseInlineCoroutine {
    suspend fun run(): IKAdapterDto? {
        val localValue = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_COLLAPSE_C1_IL.value)
        // Falls back the same way when the backup inline config is missing or has a blank ad unit
        // id.
        if (localValue?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            // Uses adaptiveConfigCache, which is kept apart from the banner cache. A null result
            // is looked up again on the next call.
            if (AdConfigCache.adaptiveConfigCache == null) {
                AdConfigCache.adaptiveConfigCache = runCatching {
                    SDKDataHolder.getObjectSdk(
                        AdUnitKeys.adUnitIds["banner_collapse_inline"],
                        IKAdapterDto::class.java
                    )
                }.getOrNull()
            }
            return AdConfigCache.adaptiveConfigCache
        } else {
            return localValue
        }
    }
}
