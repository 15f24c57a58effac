/*
 * Discards both load outcomes, with the same empty bodies as NoOpAdLoadListener.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class NoOpLoadListener : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {}
    override fun onAdLoaded() {}
}
