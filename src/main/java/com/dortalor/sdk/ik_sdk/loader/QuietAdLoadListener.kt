/*
 * Ignores both load outcomes; unlike the singleton variants, each instance is created separately.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

class QuietAdLoadListener : AdLoadOutcomeListener {
    override fun onAdLoaded() = Unit
    override fun onAdLoadFail(error: IKAdError) = Unit
}
