package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2

/**
 * Load listener that ignores both success and failure, for callers that need no load result.
 */
internal class NoOpAdLoadListener : AdLoadListener2 {
    override fun onAdLoadFail(error: IKAdError) {}
    override fun onAdLoaded() {}
}
