/*
 * Logs each preload outcome at debug level, then forwards it unchanged to the delegate.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class PreloadLogListener(private val delegate: DisplayAdLoadCallback) : AdLoadOutcomeListener {

    override fun onAdLoaded() {
        // Logging runs before delegating, so the entry is written even if the delegate throws.
        SdkLogger.logDebug("IKNativeController_") { "preloadAd_ loadBackupAd_ onAdLoaded" }
        delegate.onAdLoaded()
    }

    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("IKNativeController_") { "preloadAd_ onAdLoadFail_ $error" }
        delegate.onAdLoadFail(error)
    }
}
