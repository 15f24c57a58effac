/*
 * Copies the remote cache_config string into local storage along with the time of the copy, and
 * reports any error through the returned Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.io.SetLongAsync
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheConfigLoader {

    suspend fun load(): Result<Unit> = runCatching {
        val cache = RemoteConfigManager.remoteConfig.getString("cache_config").orEmpty()
        // A blank value skips both writes, so the stored time stays unchanged and always belongs
        // to the last saved content.
        if (cache.isBlank()) return@runCatching
        withContext(Dispatchers.IO) { SetStringAsync("cache_ads_dto", cache) }
        val now = System.currentTimeMillis()
        withContext(Dispatchers.IO) { SetLongAsync("cache_ads_time", now) }
    }
}
