/*
 * Returns the stored banner config, or null if the DAO is absent or failing.
 */
package com.dortalor.sdk.ik_sdk.storage

internal object BannerConfigReader {
    fun read() = runCatching {
        val dao = AdConfigRepository.getDao()
        dao?.getSDKBanner()
    }.getOrNull()
}
