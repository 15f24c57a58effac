/*
 * Sets up shared SDK state at startup in DataStoreHolder and SdkCacheHolder. It loads a native
 * library, stores the app data store, and starts a background class lookup. It then builds a disk
 * cache and a cache-backed data source on top of it.
 */
package com.dortalor.android.sdk.ads

import android.app.Application
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.dortalor.sdk.ads.DataStoreHolder
import com.dortalor.sdk.ads.SdkCacheHolder
import kotlinx.coroutines.launch

object DortaLorAdController {
    fun initialize(
        application: Application,

        ) {
        // A missing native library is ignored.
        application.runCatching { System.loadLibrary("ikanativelib") }
        DataStoreHolder.store = with(DataStoreHolder) { application.dataStore }
        SdkCacheHolder.scope.launch {
            // Runs on SdkCacheHolder.scope, so the lookup does not block initialize, and
            // runCatching swallows a missing class.
            runCatching { Class.forName("com.teqn강_E낈.zldw개호증가嫰.hngw") }
        }
        // Media3 allows one SimpleCache per directory, so a second initialize call in the same
        // process would throw.
        SdkCacheHolder.simpleCache = SimpleCache(
            /* cacheDir = */ application.cacheDir,
            /* evictor = */ LeastRecentlyUsedCacheEvictor(),
            /* databaseProvider = */ StandaloneDatabaseProvider(application)
        )


        // init data source
        SdkCacheHolder.dataSource = CacheDataSource.Factory()
            .setCache(SdkCacheHolder.cache())
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(application))
            .createDataSource()
    }
}
