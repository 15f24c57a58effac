package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/** Hears the splash's first ad: on screen ([onAdsError] with the show's index and format, as its dispatcher calls it), dismissed, or failed to show. */
interface AdsListener {
    fun onAdsError(adUnit: Int, format: String)

    fun onAdsDismiss()

    fun onAdsShowFail(error: IKAdError)
}
