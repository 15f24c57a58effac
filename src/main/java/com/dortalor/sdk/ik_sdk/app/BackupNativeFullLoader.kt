/*
 * Resolves the native full ad config from the backup ad's NATIVE_FULL entry. If that entry's first
 * ad unit id is blank, it falls back to the SDK "native" default, which is cached in
 * AdConfigCache.bannerConfigCache. BackupNativeLoader uses that same field, so a successful read
 * by either loader serves both.
 */
package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object BackupNativeFullLoader {
    suspend fun load(): IKAdapterDto? {

        var sql = AdConfigRepository.getBackupAd()?.adConfigs?.get(IKAdFormat.NATIVE_FULL.value)

        // no usable ad unit: fall back to the cached native default, then to the backup native loader
        if (sql?.adData?.firstOrNull()?.adUnitId.isNullOrBlank()) {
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

            // If the default read failed, BackupNativeLoader tries the backup NATIVE entry on
            // Dispatchers.Default, then the same "native" default again.
            return sql ?: withContext(Dispatchers.Default) {
                BackupNativeLoader.load()
            }
        }

        return sql
    }
}
