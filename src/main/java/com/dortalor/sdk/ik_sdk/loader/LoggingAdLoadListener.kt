/*
 * Wraps another load listener. For each outcome it writes a debug log under the native controller
 * tag, then forwards that same outcome, with the error unchanged, to the delegate.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class LoggingAdLoadListener(
    private val delegate: AdLoadOutcomeListener,
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug(tag = "IKNativeController_") { "preloadAd_ onAdLoadFail_ $error" }
        delegate.onAdLoadFail(error)
    }

    override fun onAdLoaded() {
        SdkLogger.logDebug(tag = "IKNativeController_") { "preloadAd_ loadBackupAd_ onAdLoaded" }
        delegate.onAdLoaded()
    }
}
