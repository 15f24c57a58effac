package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2

/**
 * Listener that ignores load results.
 */
internal class SilentAdLoadListener : AdLoadListener2 {
    override fun onAdLoaded() {}
    override fun onAdLoadFail(error: IKAdError) {}
}
