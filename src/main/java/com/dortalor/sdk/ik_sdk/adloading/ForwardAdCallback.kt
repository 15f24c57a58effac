/*
 * Logs each load outcome and relays it to the listener held in the shared ref, then clears the ref
 * so that only the first outcome reaches that listener.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import kotlin.jvm.internal.Ref

/** Delegates to a mutable ref, used for one-shot forwarding. */
internal class ForwardAdCallback(
    private val loader: AdLoadTracker,
    private val listenerRef: Ref.ObjectRef<AdLoadListener?>,
) : AdLoadListener {

    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        loader.logError("loadSingleAd onAdFailedToLoad $error")
        listenerRef.element?.onAdFailedToLoad(adNetwork, error)
        // After this, a repeated callback finds null and forwards nothing. Any other holder of the
        // same ref also sees null.
        listenerRef.element = null
    }

    override fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?) {
        loader.log("loadSingleAd onAdLoaded")
        listenerRef.element?.onAdLoaded(adNetwork, ad)
        listenerRef.element = null
    }
}
