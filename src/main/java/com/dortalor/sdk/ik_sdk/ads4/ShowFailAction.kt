/*
 * Delivers a stored show failure to the listener, then drops the ad's h5View reference. With a
 * null listener, only the reference is cleared.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class ShowFailAction(
    private val listener: IKShowAdListener?,
    private val error: IKAdError,
    private val ad: IKInterstitialAd,
) {

    fun run() {
        listener?.onAdsShowFail(error)
        ad.h5View = null
    }
}
