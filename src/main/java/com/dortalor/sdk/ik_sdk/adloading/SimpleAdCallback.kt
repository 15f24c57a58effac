/*
 * Reduces the network-aware load callbacks to the outcome listener's two calls, dropping the
 * network name and the loaded ad.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener

/** Bridges [AdLoadOutcomeListener] → [AdLoadListener] simple callbacks. */
internal class SimpleAdCallback(
    private val listener: AdLoadOutcomeListener,
) : AdLoadListener {
    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        listener.onAdLoadFail(error)
    }

    /**
     * The ad, null or not, is discarded; only the fact of loading is passed on.
     */
    override fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?) {
        listener.onAdLoaded()
    }
}
