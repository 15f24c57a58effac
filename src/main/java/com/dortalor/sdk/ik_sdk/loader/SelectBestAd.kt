/*
 * Picks the top-ranked loaded ad from all loaders, removes it from the loader matching its network
 * and wraps it, with its network and priorities, in a display widget view.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView

internal class SelectBestAd {

    suspend fun select(): IkmDisplayWidgetAdView? {
        val allAds = AdLoaderHub.collectAds()
        // Ads rank by showPriority first, with adPriority breaking ties. For example, show 2 with
        // ad 1 beats show 1 with ad 9. An empty list returns null.
        val bestAd = allAds.maxWithOrNull(
            compareBy(IKSdkBaseLoadedAd<*>::showPriority, IKSdkBaseLoadedAd<*>::adPriority)
        ) ?: return null

        // An ad from any other network is not removed from a loader but is still returned.
        when (bestAd.adNetwork) {
            AdNetwork.AD_MOB.value -> AdLoaderHub.adMobLoader.value.removeAd(bestAd)
            AdNetwork.AD_MAX.value -> AdLoaderHub.maxLoader.value?.removeAd(bestAd)
            AdNetwork.AD_MANAGER.value -> AdLoaderHub.adManagerLoader.value.removeAd(bestAd)
        }
        return IkmDisplayWidgetAdView(
            bestAd,
            SDKAdPriorityDto(
                bestAd.adNetwork,
                bestAd.adPriority,
                bestAd.showPriority
            )
        )
    }
}
