/*
 * Loads and shows AdMob banners for the SDK's widget placements. A load first checks through
 * prepareCoreLoad, then builds one AdView on the main thread with the size the subclass resolves.
 * Its answers go through shared Ref holders, so the view's listener and the load callback see the
 * same result handler and loaded-ad slot. Showing runs on the main thread and attaches an event
 * forwarder before the base show.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadResultHandler

/**
 * Base of AdMob's banner loaders: one AdView a unit, sized by the subclass ([resolveAdSize]; the standard banner when
 * it has none), answered through [CoreAdViewListener] and [BannerLoadCallback].
 */
abstract class AdMobBannerLoader : ScreenMetrics(AdNetwork.AD_MOB) {
    /** The banner format, the first part of [adKey]. */
    abstract fun getBannerType(): String

    override val adType: String
        get() = getBannerType()

    override val adKey: String
        get() = "${adType}_${keySuffix}"

    abstract suspend fun resolveAdSize(context: Context, adUnitId: String): AdSize?

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        val startTime = System.currentTimeMillis()
        // A null context from prepareCoreLoad ends the load before any view is built.
        val context = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        // Surrounding spaces are dropped and a null id becomes empty before the size lookup and
        // the AdView see it.
        val unitId = adUnitDto.adUnitId.orEmpty().trim()
        val adSize = resolveAdSize(context, unitId) ?: AdSize.BANNER
        // The handler, the ad slot and the load callback sit in Refs so CoreAdViewListener and
        // BannerLoadCallback share one mutable slot each, filled here before any answer can
        // arrive.
        val callbackRef = Ref.ObjectRef<AdLoadResultHandler?>()
        callbackRef.element = AdLoadResultHandler(adKey, adUnitDto, callback)
        val adHolder = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
        val loadRef = Ref.ObjectRef<AdLoadCallback<Any>?>()
        loadRef.element = BannerLoadCallback(this, adHolder, startTime, adUnitDto, callbackRef, scope, reqKey)
        // AdView has to be created and configured on the main thread, and its listener is set
        // before the load starts so that no answer is missed.
        withContext(Dispatchers.Main) {
            val adView = AdView(context)
            adView.setAdSize(adSize)
            adView.setAdUnitId(unitId)
            adView.setAdListener(CoreAdViewListener(loadRef, context, adView, this@AdMobBannerLoader, adHolder))
            // A missing priority counts as 0.
            BannerLoadCoroutine(this@AdMobBannerLoader, startTime, adUnitDto.adPriority ?: 0, unitId, reqKey, adView, AdRequest.Builder().build()).load()
        }
        // bind runs once the main-thread block has returned, that is, after the request is issued,
        // not after its answer.
        callbackRef.element?.bind(this, reqKey)
    }

    /** Shows the best loaded banner for [screen] (AdShowCoroutine), else tells [showAdListener] there is none. */
    override fun showAd(coroutineScope: CoroutineScope, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        // Launched on the main thread in the caller's scope, so showAd returns before the banner
        // is shown.
        coroutineScope.launch(Dispatchers.Main) { AdShowCoroutine(this@AdMobBannerLoader, screen, scriptName, showAdListener).run() }
    }

    /** Hands [adReady] to [showAdListener]; its clicks and impressions reach the listener (AdEventForwarder). */
    override suspend fun showLoadedAd(adReady: IKSdkBaseLoadedAd<*>, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        // Attached before the base show, so events the ad raises from then on reach
        // showAdListener.
        adReady.listener = AdEventForwarder(showAdListener, scriptName, this)
        super.showLoadedAd(adReady, screen, scriptName, showAdListener)
    }
}
