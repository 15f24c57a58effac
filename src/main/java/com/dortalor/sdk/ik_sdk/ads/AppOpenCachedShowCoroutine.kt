/*
 * Takes the first ad from owner.loadAds(false, 8) and removes it from the owner. If it holds a
 * MaxAdView, it is shown through owner.showAdWithAdObject; otherwise NOT_VALID_ADS_TO_SHOW is
 * reported and nothing is shown.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/**
 * Hiển thị MaxAdView đã có trong cache.
 */
class AppOpenCachedShowCoroutine(
    private val owner: AppLovinMaxAdapter,
    private val name: String,
    private val placement: String,
    private val reporter: WidgetShowEventListener,
) {
    suspend fun run() {
        // The entry is removed as soon as it is taken, before the null check, so an entry with a
        // null loadedAd is discarded too.
        val baseLoaded = owner.loadAds(false, 8).firstOrNull()?.also { owner.removeAd(it) }
        val maxAdView = baseLoaded?.loadedAd as MaxAdView?
        if (baseLoaded == null || maxAdView == null) {
            reporter.onAdShowFail(
                IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
                placement,
                owner.adNetwork.value
            )
            return
        }
        owner.log("showAd cache1")
        owner.showAdWithAdObject(baseLoaded, name, placement, reporter)
    }
}
