/*
 * Caches the custom banner collapse DTO with the current time, then swaps it into the DB by
 * deleting all old rows and inserting it.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto
import kotlinx.coroutines.CoroutineScope

/** Persists the custom banner collapse entry (memory cache + DB). */
internal class BannerCollapseCustomSaver(private val dto: IKSdkBannerCollapseCustomDto) :
    StorageSaver<Unit?> {

    override suspend fun save(scope: CoroutineScope): Result<Unit?> {
        try {
            val nowMs = System.currentTimeMillis()
            ConfigCache.rewardCache = Pair(nowMs, dto)
        } catch (e: Throwable) { /* ignore */
        }

        try {
            AdConfigRepository.getDao()?.deleteAllSDKBannerCollapseCustom()
        } catch (e: Throwable) { /* ignore */
        }
        // Only insert failures reach the Result; a failed insert after the delete leaves no row,
        // and a null DAO returns success(null).
        return runCatching { AdConfigRepository.getDao()?.insertSDKBannerCollapseCustom(dto) }
    }
}
