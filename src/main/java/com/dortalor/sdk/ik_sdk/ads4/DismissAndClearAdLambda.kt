/*
 * Tells the listener, if any, that the ad was dismissed, then drops the interstitial's loader
 * reference without first asking the loader to dismiss.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class DismissAndClearAdLambda(
    private val listener: IKShowAdListener?,
    private val ad: IKInterstitialAd
) {
    suspend operator fun invoke() {
        listener?.onAdsDismiss()
        ad.adLoader = null
    }
}
