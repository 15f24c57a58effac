/*
 * Reads the Hp5 config from the DAO, giving null on any failure.
 */
package com.dortalor.sdk.ik_sdk.storage

@Suppress("unused")
internal object ConfigHp5Loader {
    fun load() = runCatching {
        AdConfigRepository.getDao()?.getConfigHp5()
    }.getOrNull()
}
