/*
 * Loads app-open ads for one ad unit and reports what each shown ad earns. loadCoreAd prepares a
 * context, wraps the caller's listener in an AdLoadCallback held in a shared reference, builds an
 * AppOpenLoadCallback around it and starts the load on the main thread. Once the load call
 * returns, the AdLoadCallback, if it is still set, is bound to this loader and the request key.
 * createPaidListener turns each paid event into one report to AdTracker and one to Adjust.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.app.Activity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.ads2.AppOpenShowAction
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.ads5.OpenEventBase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The network defaults to AD_MOB and is passed straight to OpenEventBase, so a subclass can load
 * under another network.
 */
open class AppOpenLoader(network: AdNetwork = AdNetwork.AD_MOB) : OpenEventBase(network) {

    /** The network's ad request; Ad Manager's app-open loader asks with its own. */
    protected open fun request(): AdRequest = AdRequest.Builder().build()

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        // Taken before preparation, so the time handed to the load callback also covers the setup
        // work.
        val start = System.currentTimeMillis()
        // A null context ends the load here and no request is sent; what the listener hears in
        // that case is up to prepareCoreLoad.
        val ctx = prepareCoreLoad(adUnitDto, bypassExistingCache, callback, 4) ?: return

        // Shared with the load callback, which clears it once the network has answered
        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)

        // Starts empty and is handed only to the load callback, which gets to fill it.
        val loadedAd = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()

        val adCallback = AppOpenLoadCallback(this, loadCallback, reqKey, ctx, loadedAd, start, adUnitDto, scope)

        // Ads must be requested on the main thread; the answer comes later through the load callback.
        withContext(Dispatchers.Main) {
            // A null ad unit id becomes an empty string, and surrounding whitespace is trimmed
            // before the id is sent.
            AppOpenAd.load(ctx, adUnitDto.adUnitId.orEmpty().trim(), request(), adCallback)
        }

        // Runs after the load call has returned; the null-safe call skips binding when the
        // callback has already cleared the reference.
        loadCallback.element?.bind(this, reqKey)
    }

    /** Shows the best ready app-open ad in [activity] for [screen] (AppOpenShowAction). */
    override suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: Activity) =
        AppOpenShowAction(this, listener, screen, activity).show()

    fun createPaidListener(
        ad: AppOpenAd?, placement: String
    ): OnPaidEventListener = OnPaidEventListener { adValue ->
        val adRevenue = AdjustAdRevenue("admob_sdk").apply {
            // Revenue arrives in micros, so 1_500_000 micros becomes 1.5 in the reported currency.
            setRevenue(adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
        }

        AdTracker.trackRevenue(
            adNetwork = adNetwork.value,
            revenue = adValue.valueMicros / 1_000_000.0,
            currency = adValue.currencyCode,
            adUnitName = ad?.responseInfo?.mediationAdapterClassName ?: "unknown",
            adUnitId = ad?.adUnitId ?: "unknown",
            adFormat = adType,
            screen = placement
        )

        // tracking revenue
        adRevenue.setAdRevenuePlacement(adType)
        // Falls back to "unknown" when no ad was passed in, matching the id sent to AdTracker.
        adRevenue.setAdRevenueUnit(ad?.adUnitId ?: "unknown")
        Adjust.trackAdRevenue(adRevenue)
    }
}
