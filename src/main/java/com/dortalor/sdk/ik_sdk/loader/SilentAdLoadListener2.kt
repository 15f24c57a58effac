/*
 * Stateless singleton that ignores both load outcomes, for calls that need a listener but no
 * result.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

object SilentAdLoadListener2 : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) = Unit

    override fun onAdLoaded() = Unit
}
