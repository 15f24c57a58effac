/*
 * Implements the ad load listener with bodies that do nothing, for callers needing a placeholder.
 */
package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

/** No-op ad load listener. */
class EmptyAdLoadListener : AdLoadOutcomeListener {
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
