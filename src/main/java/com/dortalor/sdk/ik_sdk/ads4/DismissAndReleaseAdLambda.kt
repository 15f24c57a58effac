/*
 * Tells the listener about the dismissal, asks the current loader to dismiss itself, and then
 * clears the reference; the loader must be read before it is set to null.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class DismissAndReleaseAdLambda(
    private val listener: IKShowAdListener?,
    private val ad: IKInterstitialAd
) {
    suspend operator fun invoke() {
        listener?.onAdsDismiss()
        ad.adLoader?.dismissSafely()
        ad.adLoader = null
    }
}
