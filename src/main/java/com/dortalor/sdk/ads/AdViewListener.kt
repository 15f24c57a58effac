package com.dortalor.sdk.ads

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdListener
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.model.banner.DortaLorAdView

/** A house banner's own listener: a load starts its refresh, then the app's listener hears it. Written from its callers. */
class AdViewListener(private val view: DortaLorAdView) : DortaLorAdListener {
    override fun onAdLoaded() {
        AdLogger.log("onAdLoaded ${view.adUnitId}")
        view.initRefresh()
        view.adListener?.onAdLoaded()
    }

    override fun onAdFailedToLoad(error: DortaLorAdError) {
        AdLogger.log("onAdFailedToLoad ${view.adUnitId} ${error.message}")
        view.adListener?.onAdFailedToLoad(error)
    }
}
