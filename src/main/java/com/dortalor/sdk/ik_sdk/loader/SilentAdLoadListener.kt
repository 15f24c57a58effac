package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener2

/**
 * Drops both results, behaving the same as EmptyAdLoadListener.
 */
internal class SilentAdLoadListener : AdLoadListener2 {
        override fun onAdLoaded() {}
        override fun onAdLoadFail(error: IKAdError) {}
    }
