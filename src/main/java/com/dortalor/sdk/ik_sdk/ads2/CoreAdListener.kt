package com.dortalor.sdk.ik_sdk.ads2

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import kotlin.jvm.internal.Ref

class CoreAdListener(
    private val loader: AdManagerLoader2,
    private val callbackRef: Ref.ObjectRef<AdLoadCallback<NativeAd>?>,
    private val adRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        loader.a("loadCoreAd onAdFailedToLoad, $loadAdError")
        callbackRef.element?.onAdFailedToLoad(IKAdError(loadAdError))
        // Clearing the shared callback makes this failure final: a native ad delivered later finds
        // no callback, so only one outcome reaches the session.
        callbackRef.element = null
    }

    override fun onAdOpened() {
    }

    override fun onAdClicked() {
        loader.a("loadCoreAd onAdClicked")
        // Clicks and impressions reach the ad's listener only after NativeAdLoadCallback has
        // stored the ad in adRef. Earlier events are dropped.
        adRef.element?.listener?.c(adNetwork = loader.adNetwork)
    }

    override fun onAdImpression() {
        loader.a("loadCoreAd onAdImpression")
        adRef.element?.listener?.e(adNetwork = loader.adNetwork)
    }

    override fun onAdLoaded() {
        loader.a("loadCoreAd onAdLoaded")
    }

    override fun onAdClosed() {
    }
}
