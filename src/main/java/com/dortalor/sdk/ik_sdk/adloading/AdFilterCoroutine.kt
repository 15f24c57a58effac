/*
 * Prunes and reorders a shared ad list: the loader's helpers run the companion's predicates and
 * sort under the given mutex, removal before sorting, and the sort outcome is returned.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import kotlinx.coroutines.sync.Mutex
import java.util.Date

internal class AdFilterCoroutine(
    private val hoursLimit: Int,
    private val loader: AdLoadTracker,
    private val ads: ArrayList<IKSdkBaseLoadedAd<*>>,
    private val mutex: Mutex
) {

    // Drops invalid (or, with a positive hour limit, expired) ads, then re-sorts the rest.
    suspend fun run(): Result<Unit> {
        // A positive hour limit also flags ads loaded that long ago; zero or negative checks only
        // a missing ad or the remove flag.
        val invalidAds = if (hoursLimit > 0) {
            loader.filterAds(ads, mutex) { ad ->
                isStale(loader, hoursLimit, ad)
            }
        } else {
            loader.filterAds(ads, mutex) { ad ->
                isInvalid(ad)
            }
        }

        // A failure while removing is caught here, so the sort still runs.
        runCatching {
            if (invalidAds.isNotEmpty()) {
                loader.removeAds(ads, invalidAds.toSet(), mutex)
            }
        }

        return loader.sortAds(ads, mutex, ::sortAds)
    }
    companion object {
        fun isInvalid(ad: IKSdkBaseLoadedAd<*>): Boolean =
            ad.loadedAd == null || ad.isRemove

        internal fun sortAds(it: MutableList<IKSdkBaseLoadedAd<*>>): Result<Unit> =
            runCatching {
                if (it.size > 1) {
                    it.sortWith(LoadedAdPriorityComparator())
                }
            }

        /**
         * Example: hoursLimit 4 gives 14,400,000 ms, so an ad loaded 5 hours ago is stale; the
         * Long literal keeps the product from overflowing Int.
         */
        internal fun isStale(
            loader: AdLoadTracker,
            hoursLimit: Int,
            ad: IKSdkBaseLoadedAd<*>
        ): Boolean =
            ad.loadedAd == null || ad.isRemove ||
                    (Date().time - ad.lastTimeLoaded >= hoursLimit * 3600000L)
    }
}
