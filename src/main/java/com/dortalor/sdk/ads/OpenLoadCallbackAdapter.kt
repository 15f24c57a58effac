package com.dortalor.sdk.ads

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdOpenLoadCallback
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.model.open.DortaLorOpenAd

/** Keeps a loaded house app-open ad in [ad] and tells the app's [callback]. Written from its callers. */
class OpenLoadCallbackAdapter(
    private val callback: DortaLorAdOpenLoadCallback,
    private val ad: DortaLorOpenAd,
) : DortaLorAdLoadCallback<AdData> {
    override fun onAdLoaded(data: AdData) {
        ad.fullScreenAd = data
        ad.revenue = data.price
        ad.networkName = data.network.orEmpty()
        callback.onAdLoaded(ad)
    }

    override fun onAdFailedToLoad(error: DortaLorAdError) = callback.onAdFailedToLoad(error)
}
