/*
 * Load-outcome listener that ignores both success and failure, for callers required to pass some
 * listener.
 */
package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

class NoOpAdListener : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {}
    override fun onAdLoaded() {}
}
