/*
 * Replaces the saved Hp5 config. It puts the DTO, paired with the current time in milliseconds,
 * into the in-memory cache, deletes all stored Hp5 rows, then inserts the new DTO.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkHp5Dto
import kotlinx.coroutines.CoroutineScope

internal class Hp5ConfigSaver(
    private val scope: CoroutineScope,
    private val dto: IKSdkHp5Dto
) {
    fun save(): Result<Unit?> {
        kotlin.runCatching {
            ConfigCache.configCache = System.currentTimeMillis() to dto
        }

        kotlin.runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.deleteAllSDKConfigHp5()
        }

        // Only the insert's outcome is returned. A null DAO yields a success holding null, so the
        // caller cannot tell it apart from a real save.
        return runCatching {
            val dao = AdConfigRepository.getDao()
            dao?.insertConfigHp5(dto)
        }
    }
}
