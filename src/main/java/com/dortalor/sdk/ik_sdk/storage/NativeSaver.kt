/*
 * Stamps the native DTO with the current time into ConfigCache.bannerCache, then deletes every
 * stored native row and inserts this one.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto

@Suppress("unused")
internal class NativeSaver(
    private val dto: IKSdkNativeDto,
) {
    fun save(): Result<Unit?> {
        runCatching {
            val time = System.currentTimeMillis()
            ConfigCache.bannerCache = Pair(time, dto)
        }
        runCatching {
            AdConfigRepository.getDao()?.deleteAllSDKNative()
        }
        // Only this insert's failure reaches the caller, and a null DAO gives success with null.
        return runCatching {
            AdConfigRepository.getDao()?.insertSDKNative(dto)
        }
    }
}
