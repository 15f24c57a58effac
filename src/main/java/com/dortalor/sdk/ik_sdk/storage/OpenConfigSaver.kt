/*
 * Replaces the saved open config. It caches the DTO with a millisecond timestamp, deletes all
 * stored open rows, then inserts the new DTO.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto
import kotlinx.coroutines.CoroutineScope

internal class OpenConfigSaver(
    private val scope: CoroutineScope,
    private val dto: IKSdkProdOpenDto
) {
    fun save(): Result<Unit?> {
        kotlin.runCatching {
            ConfigCache.sdkRewardCache = System.currentTimeMillis() to dto
        }

        kotlin.runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.deleteAllSDKConfigOpen()
        }

        // The DAO is fetched again here rather than reused, and any insert exception is captured
        // in the returned Result.
        return runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.insertConfigOpen(dto)
        }
    }
}
