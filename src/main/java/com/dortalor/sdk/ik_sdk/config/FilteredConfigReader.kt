package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.coroutines.ConfigKeyNames

/**
 * Utility to read remote config with filtered data keys.
 */
object FilteredConfigReader {

    /**
     * Reads remote config entries with data keys removed.
     */
    suspend fun read(): HashMap<Any?, Any?> {
        val manager = RemoteConfigManager
        val dataString = manager.loadConfigMap()
        // Entries whose key is in dataKeys are left out. The result is a new HashMap.
        val dataStringFilter = dataString.filterKeys { it !in ConfigKeyNames.dataKeys }
        return HashMap(dataStringFilter)
    }
}
