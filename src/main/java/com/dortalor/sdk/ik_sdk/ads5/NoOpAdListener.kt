/*
 * Load-outcome listener whose success and failure callbacks both do nothing, for callers that need
 * one.
 */
package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

class NoOpAdLoadListener : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {}
    override fun onAdLoaded() {}
}
