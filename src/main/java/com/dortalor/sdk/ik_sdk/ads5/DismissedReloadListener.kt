package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

/** The reload after a closed app-open ad: its answer is only logged. Written from its caller (AdShowCallback). */
class DismissedReloadListener : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        AdController.log("showAds") { "reload onAdLoaded" }
    }

    override fun onAdLoadFail(error: IKAdError) {
        AdController.log("showAds") { "reload onAdLoadFail $error" }
    }
}
