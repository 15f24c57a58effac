/*
 * A load listener that ignores both a successful load and a failed one.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

private class NoOpAdLoadListener : AdLoadOutcomeListener {
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
