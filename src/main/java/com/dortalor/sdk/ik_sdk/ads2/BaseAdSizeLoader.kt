/*
 * Loads Ad Manager banners through one AdManagerAdView per load and shows the banners already
 * cached. loadCoreAd checks the unit through prepareCoreLoad and asks the subclass for a size. On
 * the main thread it then creates the view, attaches a listener and starts the request, and only
 * after that does it bind the load session. The view's results go to AdManagerBannerLoadCallback,
 * which shares the session Ref, and showAd launches a main-thread coroutine that shows the best
 * cached banner.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadCallbackHandler

/**
 * Base of Ad Manager's banner loaders: one AdManagerAdView a unit, sized by the subclass ([getAdSize]; the standard
 * banner when it has none), answered through [AdManagerBannerLoadCallback].
 */
abstract class BaseAdSizeLoader : ScreenMetrics(AdNetwork.AD_MANAGER) {
    /**
     * The ad type and key suffix are joined by an underscore, so type "banner" with suffix "x"
     * gives "banner_x".
     */
    override val adKey: String
        get() = "${adType}_${keySuffix}"

    /**
     * Returning null makes loadCoreAd fall back to AdSize.BANNER.
     */
    abstract suspend fun getAdSize(context: Context, adUnitId: String): AdSize?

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
        // A null context ends the load before any Ref or view is created.
        val context = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        val unitId = adUnitDto.adUnitId.orEmpty().trim()
        val adSize = getAdSize(context, unitId) ?: AdSize.BANNER
        val callbackRef = Ref.ObjectRef<AdLoadCallbackHandler?>()
        callbackRef.element = AdLoadCallbackHandler(adKey, adUnitDto, callback)
        val loadRef = Ref.ObjectRef<AdLoadCallback<AdManagerAdView>?>()
        // The Refs let the view listener, the banner callback and the later bind share one session
        // and one loaded-ad slot.
        loadRef.element = AdManagerBannerLoadCallback(this, Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>(), startTime, adUnitDto, callbackRef, scope, reqKey)
        // All work on the view, from creating it to loadAd, runs on the main thread.
        withContext(Dispatchers.Main) {
            val adView = AdManagerAdView(context)
            adView.setAdSize(adSize)
            adView.setAdUnitId(unitId)
            adView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // Each result clears loadRef, so any later load or failure event from the same
                    // view no longer reaches the callback.
                    loadRef.element?.onAdLoaded(adView)
                    loadRef.element = null
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loadRef.element?.onAdFailedToLoad(IKAdError(error))
                    loadRef.element = null
                }
            })
            adView.loadAd(AdManagerAdRequest.Builder().build())
        }
        // bind runs after loadAd has been called and is skipped if the Ref is already empty.
        callbackRef.element?.bind(this, reqKey)
    }

    /**
     * Shows the best loaded banner for [screen] (ShowCachedAdCoroutine, whose scriptName is the screen and screen the
     * script name), else tells [showAdListener] there is none.
     */
    override fun showAd(coroutineScope: CoroutineScope, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        coroutineScope.launch(Dispatchers.Main) { ShowCachedAdCoroutine(this@BaseAdSizeLoader, screen, scriptName, showAdListener).show() }
    }
}
