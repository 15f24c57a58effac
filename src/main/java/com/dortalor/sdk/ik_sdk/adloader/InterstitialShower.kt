/*
 * Shows one interstitial ad from the loader's ready ads in the given activity. If there is no
 * usable ad, show reports NOT_VALID_ADS_TO_SHOW to the listener and stops. Otherwise it attaches
 * the revenue listener and full-screen callback and then shows the ad.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener

/**
 * Shows the loaded interstitial ad once it is available; reports a show failure if there is none.
 */
class InterstitialShower(
    private val loader: AdMobLoader,
    private val callback: FullScreenAdEventListener,
    private val placement: String,
    private val adUnitId: String,
    private val activity: Activity
) {
    suspend fun show() {
        // Takes only the first ad from loadAds, and an empty list yields null.
        val adWrapper = loader.loadAds(false, 8).firstOrNull()
        // A missing wrapper or missing loaded ad gives null, but a loaded ad of another type
        // throws ClassCastException.
        val ad = adWrapper?.loadedAd as InterstitialAd?
        if (ad == null) {
            loader.log("not valid Ad")
            callback.reportShowFailed(
                adNetworkName = loader.adType,
                screen = placement,
                scriptName = adUnitId,
                error = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
            )
            return
        }
        // Set before show so that paid events from this showing are tracked with this placement.
        ad.setOnPaidEventListener(loader.createPaidListener(ad, placement))
        loader.log("showAd start show")
        // The !! cannot fail here, because ad was read from adWrapper and is non-null.
        ad.fullScreenContentCallback = RewardedFullScreenCallback(
            loader = loader,
            listener = callback,
            screen = placement,
            ad = adWrapper!!
        )
        ad.setImmersiveMode(true)
        ad.show(activity)
    }
}
