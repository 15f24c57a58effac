/*
 * Loads and shows AdMob rewarded ads for RewardAdBase and reports their paid revenue. A load first
 * passes prepareCoreLoad, then builds an AdLoadCallback and a RewardedLoadCallback that share the
 * start time, request key and load context, sends the request on the main thread, and afterwards
 * binds the load callback if it is still held. Each paid event is converted from micros and sent
 * to both AdTracker and Adjust.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.reward.RewardAdBase
import android.app.Activity
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class AdMobAdLoader : RewardAdBase(AdNetwork.AD_MOB) {

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        // Taken before preparation so the request and its callback measure elapsed time from the
        // same instant.
        val start = System.currentTimeMillis()
        // A null result from prepareCoreLoad ends the load here, before any callback or request is
        // built.
        val ctx = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return

        // Shared with the load callback, which clears it once the network has answered
        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)

        val adCallback = RewardedLoadCallback(this, loadCallback, reqKey, ctx, Ref.ObjectRef(), start, adUnitDto, scope)

        // Ads must be requested on the main thread; the answer comes later through the load callback.
        withContext(Dispatchers.Main) {
            // A missing priority counts as 0, and a missing unit id becomes an empty string;
            // surrounding spaces are trimmed.
            with(RewardedAdLoader(this@AdMobAdLoader, start, adUnitDto.adPriority ?: 0, adUnitDto.adUnitId.orEmpty().trim(), reqKey, ctx, AdRequest.Builder().build(), adCallback)) {
                invoke()
            }
        }

        // Runs only if the holder still has a value when the request returns; once cleared,
        // nothing is bound.
        loadCallback.element?.bind(this, reqKey)
    }

    /** Shows the best ready rewarded ad through the AdMob show ([AppInitializer]). */
    override suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: Activity) = coroutineScope {
        with(AppInitializer(this@AdMobAdLoader, listener, screen, activity)) { invoke() }
    }

    /**
     * The ad and key are captured when the listener is made, so every later paid event is reported
     * against them.
     */
    fun createPaidEventListener(
        rewardedAd: RewardedAd?,
        adKey: String?
    ): OnPaidEventListener {
        return OnPaidEventListener { adValue ->
            reportAdRevenue(rewardedAd, adKey, adValue)
        }
    }

    /**
     * Sends one revenue figure to two trackers, falling back to "unknown" when the ad or its
     * response info is null and to an empty key when adKey is null.
     */
    private fun reportAdRevenue(rewardedAd: RewardedAd?, adKey: String?, adValue: AdValue) {
        val adRevenue = AdjustAdRevenue("admob_sdk")
        // Micros are divided by a million, e.g. 2,500 micros gives 0.0025 in the reported
        // currency.
        adRevenue.setRevenue(adValue.valueMicros / 1E6, adValue.currencyCode)
        AdTracker.trackRevenue(
            adNetwork.value,
            adValue.valueMicros / 1E6,
            adValue.currencyCode,
            rewardedAd?.responseInfo?.mediationAdapterClassName ?: "unknown",
            rewardedAd?.adUnitId ?: "unknown",
            adType,
            adKey.orEmpty()
        )
        // Placement and unit are set before trackAdRevenue, so the Adjust event carries them.
        adRevenue.setAdRevenuePlacement(adType)
        adRevenue.setAdRevenueUnit(rewardedAd?.adUnitId ?: "unknown")

        // ✅ Kích hoạt sự kiện revenue
        Adjust.trackAdRevenue(adRevenue)
    }

}
