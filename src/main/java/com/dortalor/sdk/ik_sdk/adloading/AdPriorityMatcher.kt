/*
 * Returns true when, after updateAds with minPriority, a loaded ad has an adPriority exactly equal
 * to maxPriority, so an ad at maxPriority - 1 does not match.
 */
package com.dortalor.sdk.ik_sdk.adloading

class AdPriorityMatcher(
    private val cache: AdLoadTracker,
    private val minPriority: Int,
    private val maxPriority: Int
) {
    suspend fun matches(): Boolean {
        cache.updateAds(cache.loadedAds, minPriority, cache.loadedAdsMutex)
        return cache.findLoadedAd(cache.loadedAds, cache.loadedAdsMutex) {
            it.adPriority == maxPriority
        } != null
    }
}
