/*
 * Loads AdMob interstitials for the SDK and shows them through InterstitialShower. A load checks
 * with prepareCoreLoad, then asks AdMob on the main thread with the trimmed unit id. It turns
 * AdMob's success or failure into one shared AdLoadCallback, which gets the ad wrapped by
 * buildLoadedAd together with the load's start time. Paid-event listeners built here send revenue
 * through createAdRevenueListener.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.google.android.gms.ads.OnPaidEventListener
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.ads4.BaseInterstitialAdSlot
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** AdMob's interstitial loader ("inter_admob"). */
class AdMobLoader : BaseInterstitialAdSlot(AdNetwork.AD_MOB) {

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        // Taken before the checks and the thread switch, then handed to buildLoadedAd with the ad
        // once AdMob answers.
        val startTime = System.currentTimeMillis()
        val context = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        // One handler per load, keyed by adKey, so success, failure and bind all report to the
        // same place.
        val loadCallback = AdLoadCallback(adKey, adUnitDto, callback)
        // Ads must be requested on the main thread; the answer comes later through the load callback.
        withContext(Dispatchers.Main) {
            // A null unit id becomes empty and surrounding spaces are dropped before AdMob sees
            // it.
            InterstitialAd.load(context, adUnitDto.adUnitId.orEmpty().trim(), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) =
                    loadCallback.onLoaded(this@AdMobLoader, buildLoadedAd(ad, adUnitDto, startTime), reqKey)

                // AdMob's LoadAdError is wrapped in IKAdError, so callers only see the SDK's own
                // error type.
                override fun onAdFailedToLoad(error: LoadAdError) = loadCallback.onLoadFailed(this@AdMobLoader, IKAdError(error), reqKey)
            })
        }
        // InterstitialAd.load returns at once, so bind runs after the request is issued and
        // possibly before AdMob answers.
        loadCallback.bind(this, reqKey)
    }

    /** Shows the best ready interstitial in [activity] for [screen] (InterstitialShower). */
    override suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: Activity) =
        InterstitialShower(this, listener, screen, AdScriptName.getShowValue(), activity).show()

    /** Reports each paid impression of [ad] to the SDK's analytics and to Adjust. */
    fun createPaidListener(ad: InterstitialAd?, placement: String): OnPaidEventListener =
        createAdRevenueListener(ad?.responseInfo?.mediationAdapterClassName, ad?.adUnitId, placement)
}
