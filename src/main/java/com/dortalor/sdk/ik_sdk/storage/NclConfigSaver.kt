/*
 * Replaces the saved NCL config in three steps. It caches the DTO with the current time, deletes
 * every stored NCL row, and inserts the new DTO.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto
import kotlinx.coroutines.CoroutineScope

internal class NclConfigSaver(
    private val scope: CoroutineScope,
    private val dto: IKSdkCustomNCLDto
) {
    fun save(): Result<Unit?> {
        kotlin.runCatching {
            ConfigCache.configRewardOpenCache = System.currentTimeMillis() to dto
        }

        kotlin.runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.deleteAllSDKConfigNCL()
        }

        // The delete must come first, or the table would hold both old and new rows.
        return runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.insertConfigNCL(dto)
        }
    }
}
