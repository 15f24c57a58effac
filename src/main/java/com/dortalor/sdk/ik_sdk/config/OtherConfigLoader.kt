/*
 * Reads the remote other_config_data JSON string, caches its top-level map in AdConfigCache, and
 * persists the raw string locally.
 */
package com.dortalor.sdk.ik_sdk.config

import com.google.gson.Gson
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OtherConfigLoader  {

    // The outer result covers reading the remote value, the inner one parsing and saving it.
    suspend fun load(): Result<Result<Unit>> = runCatching {
        val config = RemoteConfigManager.remoteConfig.getString("other_config_data").orEmpty()
        // A parse error lands in the inner Result, so the outer one still succeeds, and in that
        // case the string is not saved.
        runCatching {
            val adUnitMap = Gson().fromJson(config, HashMap::class.java)
            if (adUnitMap != null) {
                // An empty or null map leaves the previous adUnitMap in place, yet the string is
                // still saved below.
                if (adUnitMap.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    AdConfigCache.adUnitMap = adUnitMap as HashMap<Any?, Any?>
                }
            }
            withContext(Dispatchers.IO) { SetStringAsync("other_config_data", config) }
        }
    }
}
