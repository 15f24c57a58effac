/*
 * Picks the ad to show for a screen from the cached loaded-ad priorities and starts showing it,
 * suspending until a delay task finishes. When priorities exist, the highest one selects a network
 * loader, and an unrecognised network is reported as a show failure. With no priorities, it falls
 * back to NativeFullScreenController.loadAndShow with caching on.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.showBestAd(
    callback: WidgetShowEventListener,
    adUnitId: String,
    widgetDetail: IKSdkProdWidgetDetailDto
) {
    val allConfigs = NativeFullScreenController.getLoadedAdPriorities(useCache = true)
    // Compares by showPriority first, with adPriority only breaking ties: (show 2, ad 1) beats
    // (show 1, ad 9). An empty list gives null.
    val bestConfig = allConfigs.maxWithOrNull(
        compareBy<SDKAdPriorityDto>({ it.showPriority }, { it.adPriority })
    )

    if (bestConfig != null) {
        val bestProvider = when (bestConfig.adNetwork) {
            AdNetwork.AD_MOB.value -> NativeFullScreenController.adMobLoader
            AdNetwork.AD_MANAGER.value -> NativeFullScreenController.adManagerLoader
            AdNetwork.AD_MAX.value -> NativeFullScreenController.maxLoader
            else -> null
        }
        if (bestProvider != null) {
            // The delay job is handed to loadWithAdLoader, so the load path can hold it. join then
            // suspends this function until the job completes or is cancelled.
            val job = launch { DelayTask().execute() }
            NativeFullScreenController.loadWithAdLoader(bestProvider, adUnitId, callback, widgetDetail, job)
            job.join()
        } else {
            callback.onAdShowFail(
                IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
                AdScriptName.getShowValue(),
                "unknown",
            )
        }
    } else {
        NativeFullScreenController.loadAndShow(
            canShowAds = true,
            adShowListener = callback,
            screenId = adUnitId,
            useCache = true,
            adsData = widgetDetail,
        )
    }
}
