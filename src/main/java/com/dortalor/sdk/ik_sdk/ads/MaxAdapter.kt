package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.loader.NativeFullScreenAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AppLovin MAX's full-screen native loader ("native_full_max"): each unit is asked through a MaxNativeAdLoader, and a
 * fill is kept as a NativeAdHolder (the loader with its ad) that NativeAdRenderer draws. Like the other MAX loaders it
 * waits up to 3 s for MAX's start.
 */
class MaxAdapter : NativeFullScreenAd(AdNetwork.AD_MAX) {

    override fun loadAd(scope: CoroutineScope, dto: IKAdapterDto?, listener: AdLoadOutcomeListener?, loadMode: String?, maxQueue: Int?) {
        if (AdFlags.isInitialized || dto == null || listener == null) {
            super.loadAd(scope, dto, listener, loadMode, maxQueue)
            return
        }
        scope.launch(SupervisorJob()) { AdLoadTimeoutLambda(this@MaxAdapter, scope, dto, listener, loadMode, maxQueue) }
    }

    /** The base loader's load, once MAX's start has answered or the wait for it is over. */
    fun startAdapterLoad(scope: CoroutineScope, dto: IKAdapterDto, listener: AdLoadOutcomeListener, loadMode: String?, maxQueue: Int?) =
        super.loadAd(scope, dto, listener, loadMode, maxQueue)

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
        val context = prepareCoreLoad(adUnitDto, bypassExistingCache, callback) ?: return
        val unitId = adUnitDto.adUnitId.orEmpty().trim()
        AdLoadTracker.trackLoadStart(this, startTime, adUnitDto.adPriority ?: 0, unitId, reqKey)
        val loadCallback = Ref.ObjectRef<AdLoadCallback?>()
        loadCallback.element = AdLoadCallback(adKey, adUnitDto, callback)
        val loadedAdRef = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
        val callbackRef = Ref.ObjectRef<com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback<NativeAdHolder>?>()
        callbackRef.element = NativeAdLoadCallback(loadedAdRef, this, startTime, adUnitDto, loadCallback, scope, reqKey)
        // MAX's loaders are made and asked on the main thread; the answer comes through NativeAdListener.
        withContext(Dispatchers.Main) {
            val nativeAdLoader = MaxNativeAdLoader(unitId, context)
            nativeAdLoader.setNativeAdListener(NativeAdListener(callbackRef, nativeAdLoader, this@MaxAdapter, loadedAdRef))
            nativeAdLoader.loadAd()
        }
        loadCallback.element?.bind(this, reqKey)
    }

    /** A loaded MAX native ad is ready to draw: its clicks go to [showAdListener] through LoaderAdListener. */
    override fun showLoadedAd(adReady: IKSdkBaseLoadedAd<*>, scriptName: String, screen: String, showAdListener: WidgetShowEventListener) {
        if (adReady.loadedAd !is NativeAdHolder) {
            showAdListener.onAdShowFail(IKAdError(com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, adNetwork.value)
            return
        }
        adReady.listener = LoaderAdListener(showAdListener, scriptName, this)
        showAdListener.onAdReady(adReady, scriptName, adNetwork.value)
    }
}
