/*
 * Loads a banner and either shows it or reports a show failure to the widget listener. run
 * suspends until the loader returns its results, so it must be called from a coroutine.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

internal class AdShowCoroutine(
    private val loader: AdMobBannerLoader,
    private val placement: String,
    private val adUnitId: String,
    private val listener: WidgetShowEventListener
) {

    suspend fun run() {
        val loaded = loader.loadAds(false, 8).firstOrNull()
        // Only the first result counts, and an empty list or a null ad leads to
        // NOT_VALID_ADS_TO_SHOW.
        if ((loaded?.loadedAd as AdView?) != null) {
            loader.showLoadedAd(loaded, placement, adUnitId, listener)
        } else {
            listener.onAdShowFail(
                IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
                adUnitId,
                loader.adNetwork.value
            )
        }
    }
}
