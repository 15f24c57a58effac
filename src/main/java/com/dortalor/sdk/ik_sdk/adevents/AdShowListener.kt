package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/** The SDK's inner listener of a full-screen ad show (AdManager → format wrappers → the host's IKShowAdListener). */
interface AdShowListener {
    /** The ad is on screen; [indexShow] counts the shows of this ad. */
    fun onAdShowing(indexShow: Int)

    fun onAdDismiss()

    fun onAdShowFail(error: IKAdError)

    suspend fun onAdsShowSuspend(value: Int)
}
