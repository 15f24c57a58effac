/*
 * Reports a NOT_VALID_ADS_TO_SHOW failure to an optional show listener and then clears the
 * interstitial's h5View.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

/**
 * A simple task to notify about an ad show failure.
 */
class ShowFailInterstitialCoroutine(
    private val listener: IKShowAdListener?,
    private val ad: IKInterstitialAd,
) {
    fun execute() {
        // With a null listener the notification is skipped, but h5View is still cleared.
        listener?.onAdsShowFail(
            IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
        )
        ad.h5View = null
    }
}
