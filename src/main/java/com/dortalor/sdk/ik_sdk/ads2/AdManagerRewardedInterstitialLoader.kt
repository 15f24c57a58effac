/*
 * Loads an Ad Manager rewarded interstitial ad and reports the revenue it earns. loadCoreAd
 * prepares a load context and keeps a load callback in a shared reference. It then sends the
 * request on the main thread through RewardedInterstitialLoadAction and afterwards binds the load
 * callback if it is still set. createPaidEventListener wraps trackPaidRevenue, which turns each
 * paid event into one AdTracker record and one Adjust ad-revenue event.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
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

class AdManagerRewardedInterstitialLoader : RewardAdBase(AdNetwork.AD_MANAGER) {

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        // Taken once and passed to both the callback and the request action, so both time the load
        // from the same moment.
        val start = System.currentTimeMillis()
        // A null context ends the load here with no request made.
        val ctx = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return

        // Shared with the load callback, which clears it once the network has answered
        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)

        // Gets the same loadCallback reference, the context and the start time, plus a fresh empty
        // holder of its own.
        val adCallback = RewardedInterstitialLoadCallback(this, loadCallback, reqKey, ctx, Ref.ObjectRef(), start, adUnitDto, scope)

        // Ads must be requested on the main thread; the answer comes later through the load callback.
        withContext(Dispatchers.Main) {
            RewardedInterstitialLoadAction(
                this@AdManagerRewardedInterstitialLoader, start, adUnitDto.adPriority ?: 0, adUnitDto.adUnitId.orEmpty().trim(), reqKey, ctx,
                AdManagerAdRequest.Builder().build(), adCallback,
            ).run()
        }

        // The null-checked call skips binding when the reference was emptied while the request
        // ran.
        loadCallback.element?.bind(this, reqKey)
    }

    /**
     * Returns a paid-event listener for the loaded ad
     */
    fun createPaidEventListener(ad: RewardedInterstitialAd?, placement: String) =
        OnPaidEventListener { adValue ->
            trackPaidRevenue(
                ad = ad,
                placement = placement,
                adValue = adValue
            )
        }

    /**
     * Track paid revenue
     */
    private fun trackPaidRevenue(
        ad: RewardedInterstitialAd?,
        placement: String,
        adValue: AdValue
    ) {
        val revenue = AdjustAdRevenue("admob_sdk")
        // Micros are divided by one million, so 2,500,000 micros become 2.5 in the reported
        // currency.
        revenue.setRevenue(adValue.valueMicros / 1000000.0, adValue.currencyCode)
        AdTracker.trackRevenue(
            adNetwork = adNetwork.value,
            revenue = adValue.valueMicros / 1000000.0,
            currency = adValue.currencyCode,
            adUnitName = ad?.responseInfo?.mediationAdapterClassName ?: "unknown",
            adUnitId = ad?.adUnitId ?: "unknown",
            adFormat = adType,
            screen = placement
        )

        // log tracking ad revenue for Adjust
        revenue.setAdRevenuePlacement(adType)
        // A missing ad or unit id is recorded as "unknown", the same fallback AdTracker gets
        // above.
        revenue.setAdRevenueUnit(ad?.adUnitId ?: "unknown")
        Adjust.trackAdRevenue(revenue)
    }
}
