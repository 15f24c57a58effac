package com.dortalor.sdk.ik_sdk.ads

import android.app.Activity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxAppOpenAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.ads5.OpenEventBase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * AppLovin MAX's app-open loader (MaxAppOpenAd): like MAX's other loaders it waits up to 3 s for MAX's start
 * (LoadTimeoutCoroutine), then loads; MaxAppOpenAdListener hands the answer on, AppOpenShowCoroutine shows.
 * Written from its callers.
 */
class AdMaxLoader : OpenEventBase(AdNetwork.AD_MAX) {

    /** The shown ad's listener, for events that come when the loaded ad has none. */
    var listener: AdEventListener? = null

    /** A MAX app-open ad of this loader is on screen. */
    var isShowing = false

    override fun loadAd(scope: CoroutineScope, dto: IKAdapterDto?, listener: AdLoadOutcomeListener?, loadMode: String?, maxQueue: Int?) {
        if (AdFlags.isInitialized) {
            super.loadAd(scope, dto, listener, loadMode, maxQueue)
        } else {
            scope.launch(SupervisorJob()) { LoadTimeoutCoroutine(this@AdMaxLoader, scope, dto, listener).run() }
        }
    }

    /** MAX's start answered or the wait ran out: the load goes on. */
    fun onTimeout(scope: CoroutineScope, dto: IKAdapterDto?, listener: AdLoadOutcomeListener?) {
        super.loadAd(scope, dto, listener, null, null)
    }

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        AdLoadTracker.trackLoadStart(this, System.currentTimeMillis(), adUnitDto.adPriority ?: 0, adUnitDto.adUnitId.orEmpty(), reqKey)
        val ctx = prepareCoreLoad(adUnitDto, bypassExistingCache, callback, 4) ?: return

        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)
        val loadedAd = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()

        val ad = MaxAppOpenAd(adUnitDto.adUnitId.orEmpty().trim(), ctx)
        ad.setListener(MaxAppOpenAdListener(this, loadedAd, unitCacheSize, ad, adUnitDto, loadCallback, scope, reqKey))
        ad.loadAd()
        loadCallback.element?.bind(this, reqKey)
    }

    /** Shows the best ready MAX app-open ad ([AppOpenShowCoroutine]). */
    override suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: Activity) =
        AppOpenShowCoroutine(this, listener, screen).run()

    fun createRevenueListener(from: String, callback: FullScreenAdEventListener): MaxAdRevenueListener = MaxAdRevenueListener { ad ->
        // Revenue is always reported in USD to both Adjust and the SDK tracker.
        val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
        adjustAdRevenue.setRevenue(ad.revenue, "USD")
        adjustAdRevenue.setAdRevenueNetwork(ad.networkName)
        adjustAdRevenue.setAdRevenuePlacement(adKey)
        adjustAdRevenue.setAdRevenueUnit(ad.adUnitId ?: "unknown")
        Adjust.trackAdRevenue(adjustAdRevenue)
        AdTracker.trackRevenue(adNetwork.value, ad.revenue, "USD", ad.adUnitId, ad.networkName ?: "unknown", adKey, from)
        callback.reportImpression(adNetwork.value, from, "", ad.adUnitId)
    }
}
