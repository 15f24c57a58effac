/*
 * Sits on an AdMob native request and turns AdMob's LoadAdError into the SDK's IKAdError for the
 * shared load callback, logging it through the loader first.
 */
package com.dortalor.sdk.ik_sdk.adloader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref

/** The AdMob native request's ad listener: a failed load goes to the request's callback, once. */
internal class NativeAdEventListener(
    private val network: AdMobNativeFullLoader,
    private val callbackRef: Ref.ObjectRef<AdLoadCallback<Any>?>,
    private val adHolder: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        network.log("loadCoreAd onAdFailedToLoad, $error")
        callbackRef.element?.onAdFailedToLoad(IKAdError(error))
        // Clearing the shared slot means any later call through the same Ref finds null and
        // reports nothing.
        callbackRef.element = null
    }
}
