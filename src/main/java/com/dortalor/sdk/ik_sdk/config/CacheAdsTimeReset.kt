/*
 * Writes -1 under the cache_ads_time key, with the write done on the IO dispatcher.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.io.SetLongAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheAdsTimeReset {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            SetLongAsync(
                key = "cache_ads_time",
                value = -1L
            )
        }
    }
}
