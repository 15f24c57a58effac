package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2

/**
 * Discards both load outcomes, as a shared singleton.
 */
object SilentAdLoadListener2 : AdLoadListener2 {
    override fun onAdLoadFail(error: IKAdError) = Unit

    override fun onAdLoaded() = Unit
}
