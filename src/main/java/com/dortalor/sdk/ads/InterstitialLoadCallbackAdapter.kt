/*
 * Turns the untyped house-ad result into the app-facing interstitial. On success the same ad
 * object given to the constructor is filled and handed over; on failure the error passes through
 * unchanged.
 */
package com.dortalor.sdk.ads

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdInterstitialLoadCallback
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.model.interstital.DortaLorInterstitialAd

/** Keeps a loaded house interstitial in [ad] and tells the app's [callback]. Written from its callers. */
class InterstitialLoadCallbackAdapter(
    private val callback: DortaLorAdInterstitialLoadCallback,
    private val ad: DortaLorInterstitialAd,
) : DortaLorAdLoadCallback<AdData> {
    override fun onAdLoaded(data: AdData) {
        ad.fullScreenAd = data
        ad.revenue = data.price
        ad.networkName = data.network.orEmpty()
        // The app hears of the load only after the data, revenue and network name are set, so its
        // handler can read them at once.
        callback.onAdLoaded(ad)
    }

    override fun onAdFailedToLoad(error: DortaLorAdError) = callback.onAdFailedToLoad(error)
}
