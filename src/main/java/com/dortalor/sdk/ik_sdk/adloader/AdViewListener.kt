/*
 * An AdMob AdListener for native loads that logs each lifecycle event through the loader. Of all
 * the events, only load failures are forwarded, converted to IKAdError, to the callback held in
 * the shared adHolder.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import kotlin.jvm.internal.Ref

internal class AdViewListener(
    private val loader: AdMobNativeLoader,
    private val adHolder: Ref.ObjectRef<AdLoadCallback<Any>?>,
    private val loadedAdHolder: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>
) : AdListener() {

    override fun onAdLoaded() {
        loader.log("loadCoreAd onAdLoaded")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        loader.log("loadCoreAd onAdFailedToLoad, $error")
        adHolder.element?.onAdFailedToLoad(IKAdError(error))
        // Clearing the shared holder makes the failure one-shot, so a later failure finds null and
        // reports nothing.
        adHolder.element = null
    }

    override fun onAdOpened() {}

    override fun onAdClicked() {
        loader.log("loadCoreAd onAdClicked")
    }

    override fun onAdImpression() {
        loader.log("loadCoreAd onAdImpression")
    }

    override fun onAdClosed() {}
}
