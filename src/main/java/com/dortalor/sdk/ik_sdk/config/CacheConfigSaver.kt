/*
 * Stores the JSON's cache_config string under cache_ads_dto and the save time in milliseconds
 * under cache_ads_time, the two values CacheConfigRefresher reads back.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.io.SetLongAsync
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Stores the cache config from the given JSON together with the time it was saved.
 */
internal class CacheConfigSaver(private val json: JSONObject?) {

    /**
     * A missing cache_config key makes getString throw; runCatching returns that as a failed
     * Result.
     */
    suspend fun save() = runCatching {
        val cacheConfig = json?.getString("cache_config").orEmpty()
        SdkLogger.logDebug("getDefaultXml") { describeCache(cacheConfig) }
        // A null or blank config writes nothing, so earlier stored values stay.
        if (cacheConfig.isNotBlank()) {
            withContext(Dispatchers.IO) { SetStringAsync("cache_ads_dto", cacheConfig) }
            // CacheConfigRefresher measures elapsed cache time from this stamp.
            val currentTimeMillis = System.currentTimeMillis()
            withContext(Dispatchers.IO) {
                SetLongAsync(
                    "cache_ads_time",
                    currentTimeMillis
                )
            }
        }
    }

    companion object {
        fun describeCache(config: String): String = "getCache=${config.isNotEmpty().fillLabel()}"
    }
}
