package com.dortalor.sdk.ads

import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The house ads' background scope and their video cache (made at their start). Written from its callers. */
object SdkCacheHolder {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var simpleCache: SimpleCache? = null

    var dataSource: CacheDataSource? = null

    fun cache(): SimpleCache = checkNotNull(simpleCache) { "DortaLorAdController.initialize has not run" }
}
