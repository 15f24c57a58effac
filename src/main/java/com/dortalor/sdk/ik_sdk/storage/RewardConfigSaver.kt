/*
 * Replaces the saved reward config. It caches the DTO with the current time, wipes the stored
 * reward rows, then inserts the DTO.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import kotlinx.coroutines.CoroutineScope

internal class RewardConfigSaver(
    private val scope: CoroutineScope,
    private val dto: IKSdkProdRewardDto
) {
    fun save(): Result<Unit?> {
        // Errors in the cache write are ignored, so storage is updated even if caching fails.
        kotlin.runCatching {
            ConfigCache.configRewardCache = System.currentTimeMillis() to dto
        }

        kotlin.runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.deleteAllSDKConfigReward()
        }

        return runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.insertConfigReward(dto)
        }
    }
}
