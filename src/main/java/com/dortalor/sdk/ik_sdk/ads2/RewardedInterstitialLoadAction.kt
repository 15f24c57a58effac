/*
 * Starts load tracking for a rewarded interstitial ad, then asks the Google Mobile Ads SDK to load
 * it, with the result delivered to the supplied callback.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

/**
 * Action: start load tracking, then load a rewarded interstitial ad.
 */
class RewardedInterstitialLoadAction(
    private val loader: AdManagerRewardedInterstitialLoader,
    private val trackTimeout: Long,
    private val maxLoadTimeout: Int,
    private val adId: String,
    private val placement: String,
    private val activity: Context,
    private val request: AdManagerAdRequest,
    private val callback: RewardedInterstitialLoadCallback,
) {
    fun run() {
        // Tracking starts before the load call so it is already running when the SDK begins
        // loading.
        AdLoadTracker.trackLoadStart(loader, trackTimeout, maxLoadTimeout, adId, placement)
        RewardedInterstitialAd.load(
            activity,
            adId,
            request,
            callback
        )
    }
}
