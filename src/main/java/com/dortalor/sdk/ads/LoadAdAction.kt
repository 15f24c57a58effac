package com.dortalor.sdk.ads

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.model.DortaLorAdFormat
import com.dortalor.android.sdk.ads.model.banner.DortaLorAdView

/**
 * One load of a house banner: a filled ad's HTML goes into the view (replacing the last one), its listener hears
 * loaded or why not. Written from its callers.
 */
class LoadAdAction(private val impl: AdManagerImpl, private val view: DortaLorAdView) {
    suspend fun doAction() {
        impl.loadAd(view.context, object : DortaLorAdLoadCallback<AdData> {
            override fun onAdLoaded(ad: AdData) {
                val webView = AdWebView(view.context)
                webView.loadContent(ad.content.orEmpty())
                view.removeAllViews()
                view.addView(webView)
                view.networkName = ad.network.orEmpty()
                view.revenue = ad.price
                view.isLoaded = true
                view.currentAdListener.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: DortaLorAdError) {
                view.currentAdListener.onAdFailedToLoad(error)
            }
        }, DortaLorAdFormat.BANNER, view.adUnitId)
    }
}
