package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

/**
 * Forwards terminal load callbacks to [delegate], then clears AdController's loading state
 * and logs the result. `onAdLoaded` / `onAdLoadFail` clear the flag.
 */
internal class AdLoadCallback(
    private val delegate: AdLoadOutcomeListener,
) : AdLoadOutcomeListener {

    override fun onAdLoadFail(error: IKAdError) {
        delegate.onAdLoadFail(error)
        // The flag is cleared only after the delegate returns. If the delegate throws, the flag
        // stays set and nothing is logged.
        AdController.setLoading(false)
        AdController.log("loadFirstAds") { "onAdLoadFail $error" }
    }

    override fun onAdLoaded() {
        delegate.onAdLoaded()
        AdController.setLoading(false)
        AdController.log("loadFirstAds") { "onAdLoaded" }
    }

}
