package com.dortalor.sdk.ik_sdk.adloader

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.ads5.OpenEventBase
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppOpenLoader : OpenEventBase(AdNetwork.AD_MOB) {

    override suspend fun loadAd(
        scope: CoroutineScope,
        adUnit: IKAdUnitDto,
        tag: String,
        source: String,
        id: Int,
        disableFailureTracking: Boolean,
        listener: AdLoadListener
    ) {
        log("loadCoreAd pre start")
        val start = System.currentTimeMillis()
        val unitId = adUnit.adUnitId?.trim() ?: ""
        val priority = adUnit.adPriority ?: 0

        AdLoadTracker.track(this, start, priority, unitId, tag)
        val ctx = SdkInitializer.appContext ?: run {
            listener.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            log(
                "loadCoreAd ${IKSdkErrorCode.CONTEXT_NOT_VALID}"
            )
            return
        }

        if (unitId.isBlank()) {
            listener.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.UNIT_AD_NOT_VALID))
            log("loadCoreAd unit empty"); return
        }

        if (isCurrentAdReady(adUnit.adPriority ?: 0, adUnit.cacheSize ?: 0, 4)) {
            listener.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.READY_CURRENT_AD))
            log("loadCoreAd an ad ready");
            return
        }
        log("loadCoreAd start")

        // Shared with the load callback, which may replace or clear it
        val callback = Ref.ObjectRef<AdLoadCallback?>()
        callback.element = AdLoadCallback(adKey, adUnit, listener)

        val loadedAd = Ref.ObjectRef<Any?>()

        val adCallback = AppOpenLoadCallback(
            this,
            adUnitRef = callback,
            tag,
            ctx,
            loadedAdRef = loadedAd,
            id,
            adUnit,
            scope
        )

        withContext(
            Dispatchers.Main,
            AppOpenLoadTask(
                adLoader = this@AppOpenLoader,
                startTimeMs = start,
                priority = priority,
                adUnitId = unitId,
                logTag = tag,
                context = ctx,
                adRequest = AdRequest.Builder().build(),
                callback = adCallback
            )
        )

        callback.element?.bind(this, tag)
    }

    fun createPaidListener(
        ad: AppOpenAd?, placement: String
    ): OnPaidEventListener = OnPaidEventListener { adValue ->
        val adRevenue = AdjustAdRevenue("admob_sdk").apply {
            setRevenue(adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
        }

        AdTracker.trackRevenue(
            adType = adType,
            valueMicros = adValue.valueMicros / 1_000_000.0,
            currencyCode = adValue.currencyCode,
            adUnitId = ad?.adUnitId ?: "unknown",
            network = ad?.responseInfo?.mediationAdapterClassName ?: "unknown",
            placement = this@AppOpenLoader.actionName,
            source = placement
        )

        // tracking revenue
        adRevenue.setAdRevenuePlacement(this@AppOpenLoader.actionName)
        adRevenue.setAdRevenueUnit(ad?.adUnitId ?: "unknown")
        Adjust.trackAdRevenue(adRevenue)
    }
}
