/*
 * Load-outcome listener with empty bodies for both callbacks; passing it discards the load result.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class SilentAdLoadListener : AdLoadOutcomeListener {
        override fun onAdLoaded() {}
        override fun onAdLoadFail(error: IKAdError) {}
    }
