/*
 * Loads native ads through the Google Mobile Ads AdLoader with an Ad Manager request, then passes
 * loaded or cached ads to a show listener with revenue tracking attached. loadCoreAd checks the
 * context, the unit id and whether an ad is already ready, then builds three mutable refs. The
 * native-ad lambda, NativeAdLoadCallback and CoreAdListener share these refs, so each can read or
 * clear what the others set. When an ad shows, showLoadedAd installs a paid-event listener that
 * reports revenue to Adjust and AdTracker, and then signals that the ad is ready.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadCallbackHandler
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.loader.NativeAdLoader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AdManagerAdapter : NativeAdLoader(AdNetwork.AD_MANAGER) {

    companion object {
        /**
         * Sends the ad to the callback in ref and then clears it, so any later ad on the same ref
         * is not sent on. If the response extras carry a mediation group name, that name is set as
         * a Firebase user property, and its value is the A/B variant string, which may be null.
         */
        private fun notifyNativeAdLoaded(
            context: Context?,
            ref: Ref.ObjectRef<AdLoadCallback<NativeAd>?>,
            unifiedNativeAd: NativeAd
        ) {
            val mediation = unifiedNativeAd.responseInfo?.responseExtras
            if (context != null && mediation != null) {
                val key = mediation.getString("mediation_group_name")
                if (key != null) {
                    val value = mediation.getString("mediation_ab_test_variant")
                    FirebaseAnalytics.getInstance(context)
                        .setUserProperty(key, value)
                }
            }
            ref.element?.onAdLoaded(unifiedNativeAd)
            ref.element = null
        }

        /**
         * Converts micros to currency units, so a valueMicros of 2,500 becomes 0.0025, and reports
         * the same amount to AdTracker and Adjust. When the response has no mediation adapter
         * class name, the unit name is "unknown".
         */
        private fun trackAdRevenue(
            adapter: AdManagerAdapter,
            adUnitId: String,
            ad: NativeAd?,
            screen: String,
            value: AdValue
        ) {
            val adRevenue = AdjustAdRevenue("admob_sdk")
            adRevenue.setRevenue((value.valueMicros / 1000000.0), value.currencyCode)

            AdTracker.trackRevenue(
                adNetwork = adapter.adNetwork.value,
                revenue = value.valueMicros / 1000000.0,
                currency = value.currencyCode,
                adUnitName = ad?.responseInfo?.mediationAdapterClassName ?: "unknown",
                adUnitId = adUnitId,
                adFormat = adapter.type,
                screen = screen,
            )

            // Adjust gets the adapter type as its placement; the screen goes only to AdTracker.
            adRevenue.setAdRevenuePlacement(adapter.type)
            adRevenue.setAdRevenueUnit(adUnitId)
            Adjust.trackAdRevenue(adRevenue)
        }
    }

    /**
     * Each check below reports one error under adKey and returns before any request is built. Null
     * priority and cache size count as 0.
     */
    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnit: IKAdUnitDto,
        screen: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        preload: Boolean,
        listener: AdLoadListener
    ) {
        log("loadCoreAd pre start")

        //track pre load
        val currentTime = System.currentTimeMillis()
        // Null becomes empty and the id is trimmed, so an id of only spaces fails the blank check
        // below.
        val adUnitId = adUnit.adUnitId?.trim().orEmpty()
        val adPriority = adUnit.adPriority ?: 0

        // Check context
        val context = IKBaseApplication.Companion.context()
        if (context == null) {
            val errDto = IKSdkErrorCode.CONTEXT_NOT_VALID
            listener.onAdFailedToLoad(adKey, IKAdError(errDto))
            log("loadCoreAd $errDto")
            return
        }

        //check unitAd
        if (adUnitId.isBlank()) {
            listener.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            log("loadCoreAd unit empty")
            return
        }

        //check ad ready
        if (!preload && isAdReady(adUnit.adPriority ?: 0, adUnit.cacheSize ?: 0, 8)) {
            // Preload calls skip this readiness check, so they can still load while an ad is
            // ready.
            listener.onAdFailedToLoad(adKey, IKAdError(IKSdkErrorCode.READY_CURRENT_AD))
            log("loadCoreAd an ad ready")
            return
        }

        log("loadCoreAd start")

        //ref
        val callbackRef = Ref.ObjectRef<AdLoadCallbackHandler?>().apply {
            element = AdLoadCallbackHandler(adKey, adUnit, listener)
        }
        // loadedAdRef starts empty and is later filled for CoreAdListener to read. callback2Ref is
        // set after construction so the forNativeAd lambda and CoreAdListener reach the same
        // callback.
        val loadedAdRef = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
        val callback2Ref = Ref.ObjectRef<AdLoadCallback<NativeAd>?>()

        //callback
        val callback2 = NativeAdLoadCallback(
            loadedAdRef,
            this@AdManagerAdapter,
            currentTime,
            adUnit,
            callbackRef,
            scope,
            screen
        )
        callback2Ref.element = callback2

        //request
        val builder = AdLoader.Builder(context, adUnitId)
        // The non-null assertion means a null ad delivered here throws.
        builder.forNativeAd { unifiedNativeAd ->
            notifyNativeAdLoaded(context, callback2Ref, unifiedNativeAd!!)
        }
        // Video inside native ads starts muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(CoreAdListener(this, callback2Ref, loadedAdRef)).build()

        adLoader.loadAd(AdManagerAdRequest.Builder().build())
        // Binding happens after the request is sent; if callbackRef has already been cleared, the
        // safe call skips it.
        callbackRef.element?.bind(this, screen)
    }

    override fun loadAd(
        coroutineScope: CoroutineScope,
        screen: String,
        scriptName: String,
        showAdListener: WidgetShowEventListener
    ) {
        // On the main dispatcher, takes the first cached entry with a non-null loadedAd, found
        // under loadedAdsMutex. If no such entry exists, it reports NOT_VALID_ADS_TO_SHOW.
        coroutineScope.launch(Dispatchers.Main) {
                // check caching
                val adReady = findLoadedAd(loadedAds, loadedAdsMutex) { it.loadedAd != null }
                val adView = adReady?.loadedAd as NativeAd?

                if (adReady != null && adView != null) {
                    log("showAd cache1")
                    showLoadedAd(adReady, scriptName, screen, showAdListener)
                } else {
                    showAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, adNetwork.value)
                }
        }
    }

    override fun showAd(
        coroutineScope: CoroutineScope,
        screen: String,
        scriptName: String,
        adObject: IkmDisplayWidgetAdView,
        showAdListener: WidgetShowEventListener
    ) {
        // A missing widget ad fails at once, without launching. Passing a new SupervisorJob as the
        // context replaces the scope's job as parent, so cancelling coroutineScope does not cancel
        // this show.
        if (adObject.adObject == null) {
            showAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, adNetwork.value)
            return
        }
        //show ad object
        coroutineScope.launch(SupervisorJob()) {
            showLoadedAd(adObject.adObject!!, scriptName, screen, showAdListener)
        }
    }

    /**
     * When loadedAd is null, no paid listener is attached, but onAdReady is still called.
     */
    override fun showLoadedAd(
        adReady: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        screen: String,
        showAdListener: WidgetShowEventListener
    ) {
        //set listener
        val adView = adReady.loadedAd as NativeAd?
        adView?.setOnPaidEventListener(
            (adReady.loadedAd as NativeAd?)?.let { nativeAd ->
                createPaidEventListener(
                    nativeAd,
                    adReady.adUnitId ?: "unknown",
                    screen
                )
            }
        )

        //show
        log("showAdWithAdObject start show")
        log("showAdWithAdObject start show $screen")
        showAdListener.onAdReady(adReady, scriptName, adNetwork.value)
    }

    /**
     * The listener keeps the unit id and screen it was given, so revenue reported later is tied to
     * the screen where the ad was shown.
     */
    fun createPaidEventListener(nativeAd: NativeAd, adUnitId: String, screen: String): OnPaidEventListener {
        return OnPaidEventListener { adValue ->
            trackAdRevenue(
                this,
                adUnitId,
                nativeAd,
                screen,
                adValue,
            )
        }
    }

}
