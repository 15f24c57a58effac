/*
 * Loads rewarded interstitial ads and reports what each shown ad earns. loadCoreAd follows the
 * same order as the app-open loader: prepare a context, hold an AdLoadCallback in a shared
 * reference, start the load on the main thread with a default AdRequest, then bind the callback if
 * it is still set. createPaidListener sends each paid event to AdTracker and Adjust, using the
 * fixed placement as the ad format and the caller's placement as the screen.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.reward.RewardAdBase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardedInterstitialLoader : RewardAdBase(AdNetwork.AD_MOB) {

    /**
     * Fixed label sent as the ad format to AdTracker and as the placement to Adjust, whatever
     * screen the ad is shown on.
     */
    val placement: String = "rewarded_inter"

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        val start = System.currentTimeMillis()
        // A null context ends the load before any request is made.
        val ctx = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return

        // Shared with the load callback, which clears it once the network has answered
        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)

        // The loaded-ad reference is created inline and kept nowhere else, so only the load
        // callback can read it.
        val adCallback = RewardedInterstitialLoadCallback(this, loadCallback, reqKey, ctx, Ref.ObjectRef(), start, adUnitDto, scope)

        // Ads must be requested on the main thread; the answer comes later through the load callback.
        withContext(Dispatchers.Main) {
            RewardedInterstitialAd.load(ctx, adUnitDto.adUnitId.orEmpty().trim(), AdRequest.Builder().build(), adCallback)
        }

        // The null-safe call skips binding if the load callback cleared the reference before this
        // line ran.
        loadCallback.element?.bind(this, reqKey)
    }

    fun createPaidListener(
        ad: RewardedInterstitialAd?, placement: String
    ): OnPaidEventListener = OnPaidEventListener { adValue ->
        val adRevenue = AdjustAdRevenue("admob_sdk").apply {
            // Micros are divided by a million, so 250_000 micros is reported as 0.25.
            setRevenue(adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
        }

        AdTracker.trackRevenue(
            adNetwork = adNetwork.value,
            revenue = adValue.valueMicros / 1_000_000.0,
            currency = adValue.currencyCode,
            adUnitName = ad?.responseInfo?.mediationAdapterClassName ?: "unknown",
            adUnitId = ad?.adUnitId ?: "unknown",
            adFormat = this@RewardedInterstitialLoader.placement,
            screen = placement
        )

        // tracking revenue
        adRevenue.setAdRevenuePlacement(this@RewardedInterstitialLoader.placement)
        // Without an ad, the unit is reported as "unknown", the same fallback used for AdTracker.
        adRevenue.setAdRevenueUnit(ad?.adUnitId ?: "unknown")
        Adjust.trackAdRevenue(adRevenue)
    }
}
