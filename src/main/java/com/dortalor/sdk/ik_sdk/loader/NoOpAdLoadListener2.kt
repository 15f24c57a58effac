/*
 * Stateless singleton that ignores both load outcomes, for callers that need a listener but no
 * result.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

object NoOpAdLoadListener2 : AdLoadOutcomeListener {
    override fun onAdLoaded() = Unit
    override fun onAdLoadFail(error: IKAdError) = Unit
}
