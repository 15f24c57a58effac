/*
 * After a load failure, tries to show an ad that is already loaded and reports the original error
 * only when none fits. It takes the first ad from host.loadAds and compares its size with the
 * widget detail stored in AdConfigRepository for the ad unit. It then either shows the ad via
 * host.showLoadedAd or sends onAdError followed by onAdShowFail.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

internal class CachedAdValidator(
    private val host: ScreenMetrics,
    private val adUnit: String,
    private val screen: String,
    private val listener: WidgetShowEventListener,
    private val error: IKAdError,
) {
    suspend fun validate() {
        val loadedAd: IKSdkBaseLoadedAd<*>? = host.loadAds(false, 8).firstOrNull()
        // An empty result and an entry without a loadedAd are both treated as having no ad.
        if (loadedAd == null || loadedAd.loadedAd == null) {
            listener.onAdError(error, screen, host.adType)
            listener.onAdShowFail(error, screen, host.adType)
            host.log("showAd not valid Ad1")
            return
        }
        val cached: IKSdkProdWidgetDetailDto? = AdConfigRepository.getProdWidgetDetail(adUnit)
        val adSize: IKAdSizeDto? = cached?.adSize
        // The ad is accepted when the sizes match, when no size is stored, or when the stored type
        // is "normal" or "adaptive". Example: any other stored type combined with a different size
        // falls through to the error branch.
        if (loadedAd.adSizeDto == adSize || adSize == null || adSize.adType == "normal") {
            host.log("showAd cache1")
            host.showLoadedAd(loadedAd, adUnit, screen, listener)
        } else if (adSize.adType == "adaptive") {
            host.log("showAd cache1")
            host.showLoadedAd(loadedAd, adUnit, screen, listener)
        } else {
            // The order is the same as in the empty case: onAdError first, then onAdShowFail, both
            // tagged with host.adType.
            listener.onAdError(error, screen, host.adType)
            listener.onAdShowFail(error, screen, host.adType)
            host.log("showAd not valid Ad1")
        }
    }
}
