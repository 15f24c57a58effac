/*
 * Stamps the open DTO with the current time into ConfigCache.appOpenCache, then deletes every
 * stored open row and inserts this one.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto

@Suppress("unused")
internal class OpenSaver(
    private val dto: IKSdkOpenDto,
) {
    fun save(): Result<Unit?> {
        runCatching {
            val time = System.currentTimeMillis()
            ConfigCache.appOpenCache = Pair(time, dto)
        }
        runCatching {
            AdConfigRepository.getDao()?.deleteAllSDKOpen()
        }
        // Only this insert's failure is reported, and the earlier steps fail silently.
        return runCatching {
            AdConfigRepository.getDao()?.insertSDKOpen(dto)
        }
    }
}
