package com.dortalor.sdk.ik_sdk.config

import com.google.gson.Gson
import com.dortalor.android.sdk.data.dto.sdk.data.CacheConfigDto
import com.dortalor.sdk.ik_sdk.io.GetLongAsync
import com.dortalor.sdk.ik_sdk.io.GetStringAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the remote config again when the stored cache config asks for it (forced update
 * or cache time elapsed), at most once per minute.
 */
internal class CacheConfigRefresher {

    /**
     * Runs at most once per minute, and only when a stored config exists and is forced or expired.
     * Failures are swallowed.
     */
    suspend fun refresh() {
        runCatching {
            val now = System.currentTimeMillis()
            // runCatching is inline, so this return exits refresh() itself. This skips the fetch
            // when the last fetch was under 60 s ago.
            if (now - RemoteConfigManager.lastFetchTime < 60000L) return

            // A missing or unparsable stored config counts as no config.
            val configDto = try {
                Gson().fromJson(
                    withContext(Dispatchers.IO) { GetStringAsync("cache_ads_dto") },
                    CacheConfigDto::class.java
                )
            } catch (e: Exception) {
                null
            }
            val cacheTime = withContext(Dispatchers.IO) {
                // -1 stands for no saved time. With a stored config present, that makes the expiry
                // check below pass.
                GetLongAsync("cache_ads_time", -1L)
            }

            // cacheTime is in seconds. For example, 300 means refetching once 300000 ms have
            // passed since the save.
            if (configDto != null && (configDto.forgeUpdate || now - cacheTime > configDto.cacheTime * 1000)) {
                // The stamp is set before fetching, so calls within the next minute return early.
                RemoteConfigManager.lastFetchTime = System.currentTimeMillis()
                RemoteConfigManager.addCompleteListener(RemoteConfigFetchListener())
                RemoteConfigManager.fetchRemoteData()
            }
        }
    }
}
