/*
 * Ignores both load outcomes; RetryAdListenerL registers it with BannerCollapseBannerController
 * after each show failure.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class EmptyAdLoadListenerD : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        // empty
    }

    override fun onAdLoadFail(e: IKAdError) {
        // empty
    }
}
