/*
 * Loads AdMob native ads and hands kept ones to widget placements. A load builds an AdLoader on
 * the main thread. Its native-ad handler and its ad listener share the load callback through a
 * Ref, and the handler clears it after use, so that callback hears at most one success from it. A
 * show picks a kept NativeAd from loadedAds, attaches a revenue listener and tells the widget
 * listener the ad is ready.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.loader.NativeAdLoader
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadResultHandler

/** AdMob's native loader ("native_admob"): its answers come through [NativeLoadCallback] and [AdViewListener]. */
class AdMobNativeLoader : NativeAdLoader(AdNetwork.AD_MOB) {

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
        // A null context from prepareCoreLoad ends the load before any AdLoader is built.
        val context = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        // These Refs let the AdLoader's handlers and NativeLoadCallback share the result handler,
        // the loaded-ad slot and the load callback.
        val callbackRef = Ref.ObjectRef<AdLoadResultHandler?>()
        callbackRef.element = AdLoadResultHandler(adKey, adUnitDto, callback)
        val adHolder = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
        val loadRef = Ref.ObjectRef<AdLoadCallback<Any>?>()
        loadRef.element = NativeLoadCallback(adHolder, this, startTime, adUnitDto, callbackRef, scope, reqKey)
        withContext(Dispatchers.Main) {
            // Built and loaded on the main thread; the unit id is trimmed and a null id becomes
            // empty.
            AdLoader.Builder(context, adUnitDto.adUnitId.orEmpty().trim())
                .forNativeAd { ad ->
                    // The mediation group becomes a user property, as for the other networks' loads.
                    val extras = ad.responseInfo?.responseExtras
                    // Set only when AdMob's response names a mediation group; the property's value
                    // is the A/B variant, which may be null.
                    extras?.getString("mediation_group_name")?.let {
                        FirebaseAnalytics.getInstance(context).setUserProperty(it, extras.getString("mediation_ab_test_variant"))
                    }
                    loadRef.element?.onAdLoaded(ad)
                    // Cleared after the first ad, so a later delivery through this Ref reports
                    // nothing.
                    loadRef.element = null
                }
                .withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build())
                .withAdListener(AdViewListener(this@AdMobNativeLoader, loadRef, adHolder))
                .build()
                .loadAd(AdRequest.Builder().build())
        }
        // Runs after the request is issued, not after its answer.
        callbackRef.element?.bind(this, reqKey)
    }

    /** Shows a kept native ad for [screen], else tells [listener] there is none. */
    override fun loadAd(coroutineScope: CoroutineScope, screen: String, unitId: String, listener: WidgetShowEventListener) {
        // Launched on the main thread in the caller's scope, so loadAd returns at once.
        coroutineScope.launch(Dispatchers.Main) {
            // Only kept entries whose loadedAd is a NativeAd qualify; loadedAdsMutex is passed in
            // with the list.
            val adReady = findLoadedAd(loadedAds, loadedAdsMutex) { it.loadedAd is NativeAd }
            if (adReady != null) {
                showLoadedAd(adReady, unitId, screen, listener)
            } else {
                // With no fitting ad, the listener hears NOT_VALID_ADS_TO_SHOW under this
                // network's name.
                listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), unitId, adNetwork.value)
            }
        }
    }

    override fun showLoadedAd(loadedAd: IKSdkBaseLoadedAd<*>, screen: String, unitId: String, showAdListener: WidgetShowEventListener) {
        // A null inner ad skips the revenue listener, but the widget is still told that the ad is
        // ready.
        val nativeAd = loadedAd.loadedAd as NativeAd?
        nativeAd?.setOnPaidEventListener(createPaidEventListener(nativeAd, loadedAd.adUnitId ?: "unknown", unitId))
        log("showAdWithAdObject start show $unitId")
        showAdListener.onAdReady(loadedAd, screen, adNetwork.value)
    }

    /** Reports each paid impression of [ad] to the SDK's analytics and to Adjust. */
    fun createPaidEventListener(ad: NativeAd?, adUnitId: String, screen: String) =
        createAdRevenueListener(ad?.responseInfo?.mediationAdapterClassName, adUnitId, screen)
}
