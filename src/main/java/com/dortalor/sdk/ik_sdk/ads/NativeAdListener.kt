/*
 * Bridges AppLovin native ad loader callbacks into the SDK load callback and click path. A
 * successful load wraps the loader and MaxAd in a NativeAdHolder, and a failure wraps the MaxError
 * in IKAdError. Either outcome clears the callback ref, so one load is reported at most once.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import kotlin.jvm.internal.Ref

class NativeAdListener constructor(
    private val callbackRef: Ref.ObjectRef<AdLoadCallback<NativeAdHolder>?>,
    private val nativeAdLoader: MaxNativeAdLoader,
    private val loader: MaxAdapter,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>
) : MaxNativeAdListener() {

    override fun onNativeAdClicked(p0: MaxAd) {
        super.onNativeAdClicked(p0)
        this.loader.log("loadCoreAd onAdClicked")
        // A click reaches a listener only once the loaded-ad ref holds an ad that has a listener;
        // before that the click is logged and dropped.
        this.loadedAdRef.element?.listener?.onAdClicked(this.loader.adNetwork.value)
    }

    override fun onNativeAdLoadFailed(
        p0: String,
        p1: MaxError
    ) {
        this.loader.logError("loadCoreAd onAdFailedToLoad, $p1")
        this.callbackRef.element?.onAdFailedToLoad(IKAdError(p1))
        this.callbackRef.element = null
    }

    override fun onNativeAdLoaded(
        view: MaxNativeAdView?,
        p1: MaxAd
    ) {
        // The view argument is not passed on; only the loader and the MaxAd go into the holder.
        this.callbackRef.element?.onAdLoaded(NativeAdHolder(this.nativeAdLoader, p1))
        this.callbackRef.element = null
        this.loader.log("loadCoreAd onAdLoaded")
    }
    
}
