package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

/**
 * Returns the ready ads.
 *
 * With [readyOnly], returns the primary list's ads that have a positive priority.
 * Otherwise returns the primary list's ads, or the secondary list's ads if the primary has none.
 */
internal class ReadyAdsQuery(
    private val loader: AdLoadTracker,
    private val limit: Int,
    private val readyOnly: Boolean
) {
    companion object {
        /**
         * Priority must be strictly above zero, so ads with priority 0 are left out.
         */
        fun isHighPriority(ad: IKSdkBaseLoadedAd<*>) = ad.adPriority > 0
    }

    suspend operator fun invoke(): Any {
        // The primary list is refreshed before any read. The secondary list is refreshed only when
        // the fallback is reached.
        loader.updateAds(loader.primaryAds(), limit, loader.primaryMutex())

        if (readyOnly) {
            return loader.filterAds(
                loader.primaryAds(),
                loader.primaryMutex()
            ) { isHighPriority(it) }
        }

        val primary = loader.collectAds(loader.primaryAds(), loader.primaryMutex())
        if ((primary as List<*>).isNotEmpty()) {
            loader.log(
                "cnvvmmo getListAdReady item 2," +
                        "${loader.tag()},${loader.label()},${loader.primaryAds().size}"
            )
            return loader.collectAds(loader.primaryAds(), loader.primaryMutex())
        }

        // Fall back to the secondary list
        loader.updateAds(loader.secondaryAds(), limit, loader.secondaryMutex())
        val fallback = loader.collectAds(loader.secondaryAds(), loader.secondaryMutex())
        // An empty fallback returns a new empty list, so callers get an empty list when neither
        // list has ads.
        return if ((fallback as Collection<*>).isEmpty()) emptyList<Any>() else fallback
    }
}
