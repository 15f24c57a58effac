/*
 * Checks whether the secondary store holds enough entries with a non-negative adPriority.
 */
package com.dortalor.sdk.ik_sdk.adloading

class MinimumAdCountChecker(
    private val cache: AdLoadTracker,
    private val priority: Int,
    private val minCount: Int
) {
    suspend fun check(): Boolean {
        cache.ensureSize(cache.secondaryList, primary = priority, cache.secondaryMutex)
        // With minCount 0, one qualifying entry is enough; with minCount 3, three are needed.
        val count = cache.filterList(cache.secondaryList, cache.secondaryMutex) {
            it.adPriority >= 0
        }.size
        // A non-positive minimum counts as one
        return count >= (if (minCount <= 0) 1 else minCount)
    }
}
