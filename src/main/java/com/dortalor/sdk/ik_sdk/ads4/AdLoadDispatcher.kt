package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2
import com.dortalor.sdk.ik_sdk.config2.AdLoadCallback

/**
 * Both outcomes call the callback first and clear the loading flag afterwards, so the callback
 * still sees loading set.
 */
class AdLoadDispatcher(
    private val callback: AdLoadCallback,
) : AdLoadListener2 {
    override fun onAdLoaded() {
        callback.onAdLoaded()
        AdManager.logWithTag("loadFirstAds") { logOnAdLoaded() }
        AdManager.setLoading(false)
    }

    override fun onAdLoadFail(error: IKAdError) {
        callback.onAdLoadFail(error)
        AdManager.logWithTag("loadFirstAds") { logAdLoadFail(error) }
        AdManager.setLoading(false)
    }
}

private fun logOnAdLoaded() = "onAdLoaded"

private fun logAdLoadFail(error: IKAdError) = "onAdLoadFail $error"
