/*
 * Sends each show callback it receives to the listener that ad.showListeners holds for this
 * placement, so one router can be registered while the real target varies per placement.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

class AdListenerRouter(
    private val ad: IKInterstitialAd,
    private val placement: String,
) : IKShowAdListener {
    /**
     * The lookup is repeated on every callback, so events reach whichever listener is held at that
     * moment; if none is held, the event is dropped.
     */
    override fun onAdsDismiss() {
        ad.showListeners[placement]?.onAdsDismiss()
    }

    override fun onAdsShowFail(error: IKAdError) {
        ad.showListeners[placement]?.onAdsShowFail(error)
    }

    override fun onAdsShowTimeout() {
        ad.showListeners[placement]?.onAdsShowTimeout()
    }

    override fun onAdsShowed() {
        ad.showListeners[placement]?.onAdsShowed()
    }
}
