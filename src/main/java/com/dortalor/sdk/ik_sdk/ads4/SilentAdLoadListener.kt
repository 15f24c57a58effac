package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2

/**
 * Internal no-op [AdLoadListener2].
 *
 * Used as a placeholder when no meaningful callbacks are needed.
 */
class SilentAdLoadListener : AdLoadListener2 {
    /**
     * Callbacks do nothing, so load results and errors are discarded.
     */
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
