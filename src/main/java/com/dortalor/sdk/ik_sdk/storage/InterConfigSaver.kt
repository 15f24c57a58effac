/*
 * Replaces the saved inter config. It stamps the in-memory cache with the current time and the
 * DTO, clears the inter table, then inserts the DTO.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDto
import kotlinx.coroutines.CoroutineScope

internal class InterConfigSaver(
    private val scope: CoroutineScope,
    private val dto: IKSdkProdInterDto
) {
    fun save(): Result<Unit?> {
        kotlin.runCatching {
            ConfigCache.sdkOpenCache = System.currentTimeMillis() to dto
        }

        // A failed delete is swallowed, so the insert still runs and may sit beside old rows.
        kotlin.runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.deleteAllSDKConfigInter()
        }

        return runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.insertConfigInter(dto)
        }
    }
}
