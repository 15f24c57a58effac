/*
 * Stamps the inter DTO with the current time into ConfigCache.billingCache, then deletes every
 * stored inter row and inserts this one.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto

@Suppress("unused")
internal class InterSaver(
    private val dto: IKSdkInterDto,
) {
    fun save(): Result<Unit?> {
        runCatching {
            val time = System.currentTimeMillis()
            ConfigCache.billingCache = Pair(time, dto)
        }
        runCatching {
            AdConfigRepository.getDao()?.deleteAllSDKInter()
        }
        // Only this insert's failure reaches the caller, and a null DAO gives success with null.
        return runCatching {
            AdConfigRepository.getDao()?.insertSDKInter(dto)
        }
    }
}
