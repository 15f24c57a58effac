/*
 * Stores the banner DTO in an in-memory cache tagged with the save time, then clears the banner
 * table and inserts it, reporting only the insert's outcome.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto
import kotlinx.coroutines.CoroutineScope

/** Persists the banner entry (memory cache + DB). */
internal class BannerSaver(private val dto: IKSdkBannerDto) : StorageSaver<Unit?> {

    override suspend fun save(scope: CoroutineScope): Result<Unit?> {
        // Cache errors are ignored, so the DB write still happens even if this assignment throws.
        try {
            val nowMs = System.currentTimeMillis()
            ConfigCache.nativeInterCache = Pair(nowMs, dto)
        } catch (e: Throwable) { /* ignore */
        }

        try {
            AdConfigRepository.getDao()?.deleteAllSDKBanner()
        } catch (e: Throwable) { /* ignore */
        }
        return runCatching { AdConfigRepository.getDao()?.insertSDKBanner(dto) }
    }
}
