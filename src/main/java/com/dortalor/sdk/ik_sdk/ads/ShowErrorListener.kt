package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.MaxError
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdListenerBase

/**
 * Forwards show failures to the attached event listener, or to the controller's
 * current ad listener when none is attached.
 */
internal class ShowErrorListener(val adController: MaxRewardedAdapter) : AdListenerBase() {

    /**
     * Errors that are not already an IKAdError become a SHOWING_FAIL error whose message begins
     * with the ad unit key.
     */
    fun onShowFailed(adNetwork: String, error: MaxError) {
        (listener ?: adController.listener)?.onAdShowFailed(
            adController.adKey,
            (error as? IKAdError) ?: IKAdError(
                IKSdkErrorCode.SHOWING_FAIL.code,
                "${adController.adKey} ${IKSdkErrorCode.SHOWING_FAIL.message}"
            )
        )
    }
}
