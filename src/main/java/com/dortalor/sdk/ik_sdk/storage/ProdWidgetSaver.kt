/*
 * Caches the prod widget DTO in memory with the current timestamp, then deletes the old widget
 * config rows and inserts the DTO as their replacement.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import kotlinx.coroutines.CoroutineScope

/**
 * Persists the prod widget entry (memory cache + DB).
 */
internal class ProdWidgetSaver(private val dto: IKSdkProdWidgetDto) : StorageSaver<Unit?> {

    override suspend fun save(scope: CoroutineScope): Result<Unit?> {
        try {
            val nowMs = System.currentTimeMillis()
            ConfigCache.configOpenCache = Pair(nowMs, dto)
        } catch (e: Throwable) {
            /* ignore */
        }

        try {
            AdConfigRepository.getDao()?.deleteAllSDKConfigWidget()
        } catch (e: Throwable) {
            /* ignore */
        }
        // Errors from the earlier steps are ignored, so the Result carries only this insert's
        // success or exception.
        return runCatching { AdConfigRepository.getDao()?.insertConfigWidget(dto) }
    }
}
