/*
 * Stamps the native full-screen DTO with the current time into ConfigCache.widgetCache, then
 * deletes every stored native full-screen row and inserts this one.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto

@Suppress("unused")
internal class NativeFullScreenSaver(
    private val dto: IKSdkNativeFullScreenDto,
) {
    fun save(): Result<Unit?> {
        runCatching {
            val time = System.currentTimeMillis()
            ConfigCache.widgetCache = Pair(time, dto)
        }
        runCatching {
            AdConfigRepository.getDao()?.deleteAllSDKNativeFullScreen()
        }
        // Only this insert's outcome is returned, and cache or delete failures are dropped.
        return runCatching {
            AdConfigRepository.getDao()?.insertSDKNativeFullScreen(dto)
        }
    }
}
