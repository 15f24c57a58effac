/*
 * Refreshes the loaded ads with a priority under the loader's mutex, then checks whether enough of
 * them reach maxPriority.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

internal class CountAdsJob(
    private val loader: AdLoadTracker,
    private val priority: Int,
    private val minCount: Int,
    private val maxPriority: Int
) {

    suspend fun run(): Boolean {
        loader.updateAds(loader.loadedAds, priority, loader.loadedAdsMutex)
        val validAds = loader.filterAds(
            loader.loadedAds,
            loader.loadedAdsMutex
        ) { ad ->
            hasPriorityAtLeast(maxPriority, ad)
        }
        // Elvis binds tighter than >=, so the threshold is minCount when positive, else 1;
        // minCount 0 with one qualifying ad gives true.
        return validAds.size >= minCount.takeIf { it > 0 } ?: 1
    }
    companion object {

        fun hasPriorityAtLeast(priority: Int, ad: IKSdkBaseLoadedAd<*>): Boolean {
            return ad.adPriority >= priority
        }
    }
}
