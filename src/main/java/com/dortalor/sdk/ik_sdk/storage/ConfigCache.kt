/*
 * Keeps in-memory cache entries as pairs of a millisecond timestamp and a value. loadCached only
 * reads the pair it is given. It returns null to keep that entry, or runs the loader and returns a
 * new pair that the caller must store back.
 */
package com.dortalor.sdk.ik_sdk.storage

import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ConfigCache {
    /**
     * Every entry starts stamped at zero with no value, so the first loadCached check on it always
     * reloads.
     */
    var configCache = Pair<Long, Any?>(0, null)
    var configRewardCache = Pair<Long, Any?>(0, null)
    var sdkOpenCache = Pair<Long, Any?>(0, null)
    var sdkRewardCache = Pair<Long, Any?>(0, null)
    var configOpenCache = Pair<Long, Any?>(0, null)
    var configRewardOpenCache = Pair<Long, Any?>(0, null)
    var rewardInterCache= Pair<Long, Any?>(0, null)
    var nativeFullScreenCache= Pair<Long, Any?>(0, null)
    var nativeInterCache = Pair<Long, Any?>(0, null)
    var splashCache= Pair<Long, Any?>(0, null)
    var nativeCache= Pair<Long, Any?>(0, null)
    var bannerCache= Pair<Long, Any?>(0, null)
    var widgetCache = Pair<Long, Any?>(0, null)

    private val cacheMap = HashMap<String, String>()

    var appOpenCache= Pair<Long, Any?>(0, null)
    var rewardCache= Pair<Long, Any?>(0, null)
    var configWidgetCache = Pair<Long, Any?>(0, null)
    var backupCache= Pair<Long, Any?>(0, null)
    var billingCache = Pair<Long, Any?>(0, null)


    suspend fun loadCached (
        cacheVar : Pair<Long, Any?>,
        block : suspend () -> Any?
    ) : Pair<Long, Any?>? {
        // The stamp is taken before loading. For example, an entry stamped 1_000_000 and checked
        // at 1_250_000 is 250_000 ms old, so it is kept.
        val mTime = System.currentTimeMillis()
        // A cached value younger than five minutes needs no reload
        if ((mTime - cacheVar.first) < 300_000L && cacheVar.second != null
        ) {
            return null
        } else {
            // Run block with error containment; a failure yields null
            val result =  withContext(Dispatchers.Default) {
                runCatching { block() }.getOrNull()
            }
            // A failed load still gets a fresh stamp, but its null value forces a reload on the
            // next call.
            return mTime to result
        }
    }
}
