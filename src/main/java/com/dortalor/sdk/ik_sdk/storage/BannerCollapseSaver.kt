/*
 * Caches the banner collapse DTO in memory stamped with the current millis, then replaces its DB
 * rows with a delete-all followed by an insert.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseDto
import kotlinx.coroutines.CoroutineScope

/** Persists the banner collapse entry (memory cache + DB). */
internal class BannerCollapseSaver(private val dto: IKSdkBannerCollapseDto) : StorageSaver<Unit?> {

    override suspend fun save(scope: CoroutineScope): Result<Unit?> {
        try {
            val nowMs = System.currentTimeMillis()
            ConfigCache.nativeCache = Pair(nowMs, dto)
        } catch (e: Throwable) { /* ignore */
        }

        // Swallowing delete errors lets the insert still run, so a failed delete alone never makes
        // save fail.
        try {
            AdConfigRepository.getDao()?.deleteAllSDKBannerCollapse()
        } catch (e: Throwable) { /* ignore */
        }
        return runCatching { AdConfigRepository.getDao()?.insertSDKBannerCollapse(dto) }
    }
}
