/*
 * Bridges MAX native loader events into the SDK's load callback and click listener. The callback
 * ref is cleared after the first load or failure, so only one outcome reaches it. Clicks are
 * routed through the loaded-ad ref as it stands when the click happens, so they depend on
 * something else having stored an ad there.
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

class NativeAdLoadListener(
    private val callbackRef: Ref.ObjectRef<AdLoadCallback?>,
    private val nativeLoader: MaxNativeAdLoader,
    private val adManager: AdapterCore,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd?>
) : MaxNativeAdListener() {
    
    override fun onNativeAdClicked(ad: MaxAd) {
        super.onNativeAdClicked(ad)
        adManager.logMessage("loadCoreAd onAdClicked")
        // A click is reported through onAdClicked on the stored ad's listener. It does nothing while
        // loadedAdRef holds no ad.
        loadedAdRef.element?.getListener()?.onAdClicked(adNetwork = adManager.adNetworkName)
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        AdapterCore.logError(adManager, "loadCoreAd onAdFailedToLoad, $error")
        callbackRef.element?.onError(IKAdError(error))
        callbackRef.element = null
    }

    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        // The ad is wrapped with this listener's own loader so the callback gets both, and the
        // view argument is not passed on.
        callbackRef.element?.onResult(NativeAdHolder(nativeLoader, ad))
        callbackRef.element = null
        adManager.logMessage("loadCoreAd onAdLoaded")
    }
}
