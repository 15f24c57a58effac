package com.dortalor.sdk.ik_sdk.ads2

import android.app.Activity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener2
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloader.AppOpenLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.ads5.OpenEventBase
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ad Manager's app-open loader: each unit is asked with an Ad Manager request (the answer comes through
 * AppOpenLoadCallback, as for AdMob's), a filled ad shows through AppOpenShowAction. Written from its callers.
 */
class AdLoader2 : OpenEventBase(AdNetwork.AD_MANAGER) {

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
        val ctx = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)
        val loadedAd = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
        val adCallback = AppOpenLoadCallback(this, loadCallback, reqKey, ctx, loadedAd, start, adUnitDto, scope)
        // Ads must be requested on the main thread; the answer comes later through the load callback.
        withContext(Dispatchers.Main) {
            AppOpenAd.load(ctx, adUnitDto.adUnitId.orEmpty().trim(), AdManagerAdRequest.Builder().build(), adCallback)
        }
        loadCallback.element?.bind(this, reqKey)
    }

    /** Shows the best ready Ad Manager app-open ad ([AppOpenShowAction]). */
    override suspend fun showAd(listener: AdEventListener2, screen: String, activity: Activity) =
        AppOpenShowAction(this, listener, screen, activity).show()

    /** Reports each paid impression of [ad] to the SDK's analytics and to Adjust. */
    fun createPaidEventListener(ad: AppOpenAd?, placement: String): OnPaidEventListener = OnPaidEventListener { adValue ->
        val revenue = adValue.valueMicros / 1_000_000.0
        AdTracker.trackRevenue(
            adNetwork = adNetwork.value,
            revenue = revenue,
            currency = adValue.currencyCode,
            adUnitName = ad?.responseInfo?.mediationAdapterClassName ?: "unknown",
            adUnitId = ad?.adUnitId ?: "unknown",
            adFormat = adType,
            screen = placement
        )
        Adjust.trackAdRevenue(AdjustAdRevenue("admob_sdk").apply {
            setRevenue(revenue, adValue.currencyCode)
            setAdRevenuePlacement(adType)
            setAdRevenueUnit(ad?.adUnitId ?: "unknown")
        })
    }
}
