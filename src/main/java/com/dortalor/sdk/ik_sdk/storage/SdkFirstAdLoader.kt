/*
 * Reads the stored first-ad config from the DAO, giving null on any failure.
 */
package com.dortalor.sdk.ik_sdk.storage

@Suppress("unused")
internal object SdkFirstAdLoader {
    fun load() = runCatching {
        AdConfigRepository.getDao()?.getSDKFirstAd()
    }.getOrNull()
}
