package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

internal class BannerLoadCoroutine(
    private val loader: AdLoader2,
    private val adType: Long,
    private val adSize: Int,
    private val currentAdUnitId: String,
    private val adNetwork: String,
    private val adView: AdView,
    private val adRequest: AdRequest
) {
    /**
     * The tracker is notified before loadAd is issued, whatever the outcome of the load.
     */
    fun load() {
        AdLoadTracker.onAdLoaded(loader, adType, adSize, currentAdUnitId, adNetwork)
        adView.loadAd(adRequest)
    }
}
