/*
 * Stamps the banner-inline DTO with the current time into ConfigCache.splashCache, then replaces
 * the stored banner-inline rows by deleting them all and inserting it.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerInlineDto

@Suppress("unused")
internal class BannerInlineSaver(
    private val dto: IKSdkBannerInlineDto,
) {
    fun save(): Result<Unit?> {
        runCatching {
            val time = System.currentTimeMillis()
            ConfigCache.splashCache = Pair(time, dto)
        }
        runCatching {
            AdConfigRepository.getDao()?.deleteAllSDKBannerInline()
        }
        // Only the insert's outcome is returned, so cache or delete failures are silently dropped.
        return runCatching {
            AdConfigRepository.getDao()?.insertSDKBannerInline(dto)
        }
    }
}
