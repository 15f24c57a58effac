package com.dortalor.sdk.ik_sdk.config

import com.google.gson.Gson
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads the `"other_config_data"` key from the Remote Config defaults, caches a
 * non-empty map in `AdConfigCache.adUnitMap` and persists the raw value.
 */
object OtherConfigSaver {

    fun describeOtherConfig(other: String): String =
        "getDefaultXml_ otherConfigData=${other.isNotEmpty().fillLabel()}"

    /**
     * The outer Result fails only when reading the key fails. The inner Result carries parse or
     * save failures, so a bad value never hides a good read.
     */
    suspend fun saveOtherConfig(defaultTable: JSONObject?): Result<Result<Unit>> =
        runCatching {
            // getString throws when the key is absent. A null table instead gives an empty string.
            val other = defaultTable?.getString("other_config_data") ?: ""
            SdkLogger.logDebug("IKRemoteDataManager_") { describeOtherConfig(other) }

            // Parsing and saving fail separately from reading the key.
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val map = Gson().fromJson(other, HashMap::class.java) as HashMap<Any?, Any?>?
                // A null or empty parse leaves the cached map as it was.
                if (map != null && map.isNotEmpty()) {
                    AdConfigCache.adUnitMap = map
                }

                // The raw string is persisted even when it produced no map.
                withContext(Dispatchers.IO) {
                    SetStringAsync("other_config_data", other)
                }
            }
        }
}
