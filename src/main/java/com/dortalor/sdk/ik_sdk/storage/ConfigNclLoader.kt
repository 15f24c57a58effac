/*
 * Reads the NCL config from the DAO, giving null on any failure.
 */
package com.dortalor.sdk.ik_sdk.storage

@Suppress("unused")
internal object ConfigNclLoader {
    fun load() = runCatching {
        AdConfigRepository.getDao()?.getConfigNCL()
    }.getOrNull()
}
