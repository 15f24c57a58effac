package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import kotlin.jvm.internal.Ref

class AdViewListener(
    private val loader: AdMobLoader2,
    private val adHolder: Ref.ObjectRef<AdLoadCallback?>,
    private val loadedAdHolder: Ref.ObjectRef<IKSdkBaseLoadedAd?>
) : AdListener() {

    /**
     * Success is only logged here. Only failures reach the load callback from this listener.
     */
    override fun onAdLoaded() {
        loader.logDebug("loadCoreAd onAdLoaded")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdMobLoader2.log(loader, "loadCoreAd onAdFailedToLoad, $error")
        adHolder.element?.onFailed(IKAdError(error))
        // Cleared so a second failure event is not delivered.
        adHolder.element = null
    }

    override fun onAdOpened() {}

    override fun onAdClicked() {
        loader.logDebug("loadCoreAd onAdClicked")
        // Does nothing until a loaded ad with a listener has been stored in the holder.
        loadedAdHolder.element?.listener?.onClicked(loader.adNetwork)
    }

    override fun onAdImpression() {
        loader.logDebug("loadCoreAd onAdImpression")
        loadedAdHolder.element?.listener?.onImpression(loader.adNetwork)
    }

    override fun onAdClosed() {}
}
