/*
 * Relays Google Mobile Ads events for a native ad to the SDK. A load failure goes once to the
 * callback in the shared holder, while clicks and impressions go to whatever loaded ad the other
 * holder contains when they fire. Both holders are passed in, so their creator can fill or clear
 * them after this listener is attached.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import kotlin.jvm.internal.Ref

class CoreAdListener(
    private val loader: AdLoadTracker,
    private val callbackRef: Ref.ObjectRef<AdLoadCallback<NativeAd>?>,
    private val adRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        loader.log("loadCoreAd onAdFailedToLoad, $loadAdError")
        callbackRef.element?.onAdFailedToLoad(IKAdError(loadAdError))
        // Clearing the holder turns any later failure event into a no-op, so each callback hears
        // about a failure at most once.
        callbackRef.element = null
    }

    override fun onAdOpened() {
    }

    override fun onAdClicked() {
        loader.log("loadCoreAd onAdClicked")
        adRef.element?.listener?.onAdClicked(adNetwork = loader.adNetwork.value)
    }

    override fun onAdImpression() {
        loader.log("loadCoreAd onAdImpression")
        adRef.element?.listener?.onAdDisplayed(adNetwork = loader.adNetwork.value)
    }

    override fun onAdLoaded() {
        loader.log("loadCoreAd onAdLoaded")
    }

    override fun onAdClosed() {
    }
}
