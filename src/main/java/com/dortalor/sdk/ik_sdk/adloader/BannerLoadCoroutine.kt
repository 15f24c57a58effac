/*
 * Holds what one banner request needs. load logs the unit, priority and network, then starts the
 * AdView request, and the results arrive through the AdView's listener.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

internal class BannerLoadCoroutine(
    private val loader: AdMobBannerLoader,
    private val startTime: Long,
    private val priority: Int,
    private val currentAdUnitId: String,
    private val adNetwork: String,
    private val adView: AdView,
    private val adRequest: AdRequest
) {
    fun load() {
        loader.log("loadCoreAd request $currentAdUnitId p=$priority $adNetwork")
        adView.loadAd(adRequest)
    }
}
