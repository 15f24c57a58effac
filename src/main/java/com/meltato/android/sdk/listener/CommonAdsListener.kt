package com.meltato.android.sdk.listener

/**
 * Outcome of showing a full-screen ad of the older SDK: the ad at [index] is ready or shown, or the
 * show ends in onAdsShowFail or onAdsDismiss.
 */
interface CommonAdsListener {
    fun onAdReady(index: Int)

    fun onAdsShowed(index: Int, impressionId: String)

    fun onAdsShowFail(errorCode: Int)

    fun onAdsDismiss()
}
