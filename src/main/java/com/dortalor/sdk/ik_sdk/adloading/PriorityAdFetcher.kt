/*
 * Fetches an ad from the primary store and logs its priority; otherwise it clears the primary
 * store and returns whatever the secondary store yields, which may be null.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

class PriorityAdFetcher(
    private val cache: AdLoadTracker,
    private val priority: Int,
) {
    suspend fun fetch(): IKSdkBaseLoadedAd<*>? {
        cache.ensureSize(cache.primaryList, primary = priority, cache.primaryMutex)
        val ad = cache.findFirst(cache.primaryList, cache.primaryMutex) {
            it.adPriority
        }
        if (ad != null) {
            cache.log("GF,store p=${ad.adPriority}, currentSize=${cache.primaryList.size}")
            return ad
        }
        // Nothing usable in the primary store: empty it and fall back to the secondary one
        cache.removeFirstIf(cache.primaryList, cache.primaryMutex) { it.clear() }
        cache.log("GF,no ads to next show")
        // The secondary result is returned as it is, with no log entry, so null here means neither
        // store produced an ad.
        cache.ensureSize(cache.secondaryList, primary = priority, cache.secondaryMutex)
        return cache.findFirst(cache.secondaryList, cache.secondaryMutex) {
            it.adPriority
        }
    }
}
