/*
 * Reports whether an ad is available by checking the primary store, and the secondary store only
 * when notifyOnStore is false and the primary store holds nothing.
 */
package com.dortalor.sdk.ik_sdk.adloading

class AdAvailabilityChecker(
    private val cache: AdLoadTracker,
    private val priority: Int,
    private val notifyOnStore: Boolean
) {
    suspend fun check(): Boolean {
        cache.ensureSize(cache.primaryList, primary = priority, cache.primaryMutex)
        // With notifyOnStore set, an empty primary store gives false and the secondary store is
        // never tried.
        if (notifyOnStore) {
            return cache.findFirstWith(cache.primaryList, cache.primaryMutex) {
                it.adPriority
            } != null
        }
        if (cache.findAny(cache.primaryList, cache.primaryMutex) != null) return true
        // Primary store is empty: look in the secondary store
        cache.ensureSize(cache.secondaryList, primary = priority, cache.secondaryMutex)
        return cache.findFirstWith(cache.secondaryList, cache.secondaryMutex) {
            it.adPriority
        } != null
    }
}
