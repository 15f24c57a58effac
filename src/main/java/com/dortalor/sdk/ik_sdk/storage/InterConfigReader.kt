/*
 * Returns the stored inter config, or null if the DAO is absent or throws.
 */
package com.dortalor.sdk.ik_sdk.storage

internal object InterConfigReader {
    fun read() = runCatching {
        val dao = AdConfigRepository.getDao()
        dao?.getConfigInter()
    }.getOrNull()
}
