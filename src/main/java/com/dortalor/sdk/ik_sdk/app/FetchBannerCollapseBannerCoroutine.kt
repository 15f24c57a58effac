package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

/**
 * Returns the banner collapse banner config from the backup ad config; if it has no ad unit id,
 * falls back to the SDK data, cached in [AdConfigCache].
 */
class FetchBannerCollapseBannerCoroutine {
    suspend fun run(): IKAdapterDto? {
        val localValue = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.BANNER_COLLAPSE_C1_BN.value)
        // A missing backup ad, a missing single, or a blank ad unit id all fall back to the SDK
        // data.
        if (localValue?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
            // The cache is filled only once it is non-null. A failed or null lookup leaves it
            // null, so the next call tries again.
            if (AdConfigCache.collapsibleConfigCache == null) {
                AdConfigCache.collapsibleConfigCache = runCatching {
                    SDKDataHolder.getObjectSdk(
                        AdUnitKeys.adUnitIds["banner_collapse_bn"],
                        IKAdapterDto::class.java
                    )
                }.getOrNull()
            }
            return AdConfigCache.collapsibleConfigCache
        } else {
            return localValue
        }
    }
}
