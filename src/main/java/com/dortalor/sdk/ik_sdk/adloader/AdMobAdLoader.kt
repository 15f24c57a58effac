package com.dortalor.sdk.ik_sdk.adloader

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.reward.RewardAdBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class AdMobAdLoader : RewardAdBase(AdNetwork.AD_MOB) {

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        grInfo: IKAdUnitDto,
        adKey: String,
        placementKey: String,
        option: Int,
        flag: Boolean,
        callback: AdLoadListener
    ) {
        log("loadCoreAd pre start")
        val startTime = System.currentTimeMillis()
        // A null unit id becomes "", which the blank check below rejects as UNIT_AD_NOT_VALID.
        val adUnit = grInfo.adUnitId?.trim() ?: ""
        val priority = grInfo.adPriority ?: 0
        // Recorded before any validation, so attempts that fail below are still counted as load
        // starts.
        AdLoadTracker.trackLoadStart(this, startTime, priority, adUnit, adKey)
        val context = SdkInitializer.getAppContext()
        if (context == null) {
            callback.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            log("loadCoreAd ${IKSdkErrorCode.CONTEXT_NOT_VALID}")
            return
        }
        if (adUnit.isBlank()) {
            callback.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.UNIT_AD_NOT_VALID))
            log("loadCoreAd unit empty")
            return
        }
        val currentPriority = grInfo.adPriority ?: 0
        val cacheSize = grInfo.cacheSize ?: 0
        // When an ad matching this priority and cache size is already available, the request ends
        // as READY_CURRENT_AD instead of loading another.
        if (checkAdReady(currentPriority, cacheSize, 8)) {
            callback.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.READY_CURRENT_AD))
            log("loadCoreAd an ad ready")
            return
        }
        log("loadCoreAd start")
        // Held in a Ref so this method and RewardedLoadCallback share one AdLoadCallback;
        // onLoadFinished below runs only if it is still set.
        val holder = Ref.ObjectRef<AdLoadCallback?>()
        holder.element = AdLoadCallback(adKey, grInfo, callback)
        val rewardedAd = Ref.ObjectRef<RewardedAd?>()
        val loadCallback = RewardedLoadCallback(
            adInstance = this,
            holder = holder,
            adUnit = adKey,
            context = context,
            adRef = rewardedAd,
            maxOption = option,
            grInfo = grInfo,
            scope = scope
        )
        val adRequest = AdRequest.Builder().build()
        // Ads must be requested on the main thread
        withContext(Dispatchers.Main) {
            // RewardedAd.load returns at once and delivers the result through loadCallback later.
            RewardedAd.load(context, adUnit, adRequest, loadCallback)
        }
        // Runs after the load request is issued, not after an ad has loaded.
        holder.element?.onLoadFinished(this, adKey)
    }


    fun createPaidEventListener(
        rewardedAd: RewardedAd?,
        adKey: String?
    ): OnPaidEventListener {
        return OnPaidEventListener { adValue ->
            reportAdRevenue(rewardedAd, adKey, adValue)
        }
    }

    private fun reportAdRevenue(rewardedAd: RewardedAd?, adKey: String?, adValue: AdValue) {
        val adRevenue = AdjustAdRevenue("admob_sdk")
        // AdMob reports micros, so 1,500,000 micros is 1.5 in currencyCode.
        adRevenue.setRevenue(adValue.valueMicros / 1E6, adValue.currencyCode)
        AdTracker.trackRevenue(
            this.adUnitKey,
            adValue.valueMicros / 1E6,
            adValue.currencyCode,
            rewardedAd?.adUnitId ?: "unknown",
            rewardedAd?.responseInfo?.mediationAdapterClassName ?: "unknown",
            this.adPlacement,
            adKey
        )
        adRevenue.setAdRevenuePlacement(this.adPlacement)
        adRevenue.setAdRevenueUnit(rewardedAd?.adUnitId ?: "unknown")

        // ✅ Kích hoạt sự kiện revenue
        Adjust.trackAdRevenue(adRevenue)
    }

}
