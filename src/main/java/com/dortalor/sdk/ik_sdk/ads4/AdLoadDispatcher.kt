/*
 * Forwards each load outcome to the wrapped callback, then logs it under the "loadFirstAds" tag
 * and clears AdManager's loading flag on both success and failure.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener


class AdLoadDispatcher(
    private val callback: AdLoadOutcomeListener,
) : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        // The callback runs before the flag is cleared, so AdManager still reports loading while
        // it runs.
        callback.onAdLoaded()
        AdManager.log("loadFirstAds") { logOnAdLoaded() }
        AdManager.setLoading(false)
    }

    override fun onAdLoadFail(error: IKAdError) {
        callback.onAdLoadFail(error)
        AdManager.log("loadFirstAds") { logAdLoadFail(error) }
        AdManager.setLoading(false)
    }
}

private fun logOnAdLoaded() = "onAdLoaded"

private fun logAdLoadFail(error: IKAdError) = "onAdLoadFail $error"
