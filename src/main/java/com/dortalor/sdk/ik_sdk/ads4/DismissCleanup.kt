/*
 * Reports dismissal to the optional listener first, then clears the ad's loader reference.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class DismissCleanup(
    private val listener: IKShowAdListener?,
    private val ad: IKInterstitialAd
) {
    fun cleanup() {
        listener?.onAdsDismiss()
        // The loader is cleared even when the listener is null.
        ad.adLoader = null
    }
}
