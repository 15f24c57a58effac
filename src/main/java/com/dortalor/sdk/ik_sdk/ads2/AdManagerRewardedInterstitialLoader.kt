package com.dortalor.sdk.ik_sdk.ads2

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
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

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads Ad Manager rewarded interstitial ads and reports each paid event to both AdTracker and
 * Adjust.
 */
class AdManagerRewardedInterstitialLoader : RewardAdBase(AdNetwork.AD_MANAGER) {

    // Loads an Ad Manager rewarded interstitial ad.
    override suspend fun loadAd(
        scope: CoroutineScope,
        adUnitData: IKAdUnitDto,
        placement: String,
        adUnitRef: String,
        adIndex: Int,
        isPreload: Boolean,
        adCallback: AdLoadListener
    ) {
        // initial log
        logMessage("loadCoreAd pre start")
        val startTime = System.currentTimeMillis()
        // A null unit id becomes an empty string, which the blank check below rejects.
        val adUnitId = adUnitData.adUnitId?.trim().orEmpty()
        val adPriority = adUnitData.adPriority ?: 0
        // Tracked before any validation, so attempts that fail on context or unit id below are
        // still recorded with this start time.
        AdLoadTracker.trackLoadStart(
            _network = this,
            _startTime = startTime,
            _adPriority = adPriority,
            _adUnitId = adUnitId,
            _placement = placement
        )
        // get context to process and validate other parameters
        val context = SdkInitializer.getAppContext()
        // Without an app context nothing is requested; the listener gets CONTEXT_NOT_VALID and the
        // load ends here.
        if (context == null) {
            val adError = IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID)
            adCallback.onAdFailedToLoad(
                adUnit = adTag,
                error = adError
            )
            logMessage("loadCoreAd ${IKSdkErrorCode.CONTEXT_NOT_VALID}")
            return
        }

        // validate admob unit id
        if (adUnitId.isBlank()) {
            adCallback.onAdFailedToLoad(
                adUnit = adTag,
                error = IKAdError(IKSdkErrorCode.UNIT_AD_NOT_VALID),
            )
            logMessage("loadCoreAd unit empty")
            return
        }
        // check ad is ready with current unit ad.
        if (checkAdReady(
                _priority = adUnitData.adPriority ?: 0,
                _cacheSize = adUnitData.cacheSize ?: 0,
                _size = 8
            )
        ) {
            // An ad already counts as ready for this unit, so the listener gets READY_CURRENT_AD
            // instead of a second load.
            adCallback.onAdFailedToLoad(
                adTag, error = IKAdError(
                    IKSdkErrorCode.READY_CURRENT_AD
            ))
            logMessage("loadCoreAd an ad ready")
            return
        }

        logMessage("loadCoreAd start")
        // Shared mutable slot, so the load callback and the handleResult call below work on the
        // same wrapper.
        val wrapperRef = Ref.ObjectRef<AdLoadCallback?>().apply {
            element = AdLoadCallback(adTag, adUnitData, adCallback)
        }

        val adRequest = AdManagerAdRequest.Builder().build()
        // The ad slot starts empty.
        val callback = RewardedInterstitialLoadCallback(
            _owner = this,
            _wrapperRef = wrapperRef,
            _configAdKey = placement,
            _context = context,
            _interstitialAd = Ref.ObjectRef(),
            _adIndex = adIndex,
            _adUnitData = adUnitData,
            _scope = scope
        )
        // Load the ad on the main thread.
        withContext(Dispatchers.Main) {
            // Google Mobile Ads load calls are made on the main thread.
            RewardedInterstitialLoadAction(
                _owner = this@AdManagerRewardedInterstitialLoader,
                _startTime = startTime,
                _adPriority = adPriority,
                _adUnitId = adUnitId,
                _placement = placement,
                _context = context,
                _adRequest = adRequest,
                _callback = callback
            ).invoke()
        }
        // Runs after the main-thread block returns; if the slot holds null, no result is handled.
        wrapperRef.element?.handleResult(this, placement)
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
        // Adjust sees this revenue with the "admob_sdk" source.
        val revenue = AdjustAdRevenue("admob_sdk")
        // valueMicros is in millionths of the currency, e.g. 1500000 micros gives 1.5.
        revenue.setRevenue(adValue.valueMicros / 1000000.0, adValue.currencyCode)
        AdTracker.trackRevenue(
            adNetwork = adNetworkName,
            revenue = adValue.valueMicros / 1000000.0,
            currencyCode = adValue.currencyCode,
            adUnitId = ad?.adUnitId ?: "unknown",
            adSource = ad?.responseInfo?.mediationAdapterClassName ?: "unknown",
            revenuePlacement = adFormat,
            placement = placement
        )

        // log tracking ad revenue for Adjust
        revenue.setAdRevenuePlacement(adFormat)
        // Same "unknown" fallback as AdTracker, so both trackers report matching unit ids when the
        // ad is null.
        revenue.setAdRevenueUnit(ad?.adUnitId ?: "unknown")
        Adjust.trackAdRevenue(revenue)
    }
}
