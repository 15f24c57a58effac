/*
 * Stamps the first-ad DTO with the current time into ConfigCache.configWidgetCache, then deletes
 * every stored first-ad row and inserts this one.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto

@Suppress("unused")
internal class FirstAdSaver(
    private val dto: IKSdkFirstAdDto,
) {
    fun save(): Result<Unit?> {
        runCatching {
            val time = System.currentTimeMillis()
            ConfigCache.configWidgetCache = Pair(time, dto)
        }
        runCatching {
            AdConfigRepository.getDao()?.deleteAllSDKFirstAd()
        }
        // The caller sees only this insert's outcome, and a null DAO yields success with null.
        return runCatching {
            AdConfigRepository.getDao()?.insertSDKFirstAd(dto)
        }
    }
}
