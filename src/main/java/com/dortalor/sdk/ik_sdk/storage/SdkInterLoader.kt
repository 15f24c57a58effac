/*
 * Reads the stored inter config from the DAO, giving null on any failure.
 */
package com.dortalor.sdk.ik_sdk.storage

@Suppress("unused")
internal object SdkInterLoader {
    fun load() = runCatching {
        AdConfigRepository.getDao()?.getSDKInter()
    }.getOrNull()
}
