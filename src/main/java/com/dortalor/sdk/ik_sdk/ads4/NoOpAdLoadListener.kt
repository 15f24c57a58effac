/*
 * Ignores both load outcomes, for callers that must pass an AdLoadOutcomeListener but need no
 * callbacks.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

/**
 * Minimal no-op [com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener].
 */
class NoOpAdLoadListener : AdLoadOutcomeListener {
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
