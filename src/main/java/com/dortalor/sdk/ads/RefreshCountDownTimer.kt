package com.dortalor.sdk.ads

import com.dortalor.android.sdk.ads.model.banner.DortaLorAdView

/** A house banner's refresh: after 30 s on screen the banner loads a new ad. Written from its callers. */
class RefreshCountDownTimer(private val view: DortaLorAdView) : CountDownTimer(30_000L) {
    override fun onFinish() {
        AdLogger.log("refresh ${view.adUnitId}")
        view.isRecall = true
        view.loadAd()
    }
}
