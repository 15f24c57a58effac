package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

/**
 * Internal no-op [AdLoadOutcomeListener].
 *
 * Used as a placeholder when no meaningful callbacks are needed.
 */
class SilentAdLoadListener : AdLoadOutcomeListener {
    /**
     * Callbacks do nothing, so load results and errors are discarded.
     */
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
