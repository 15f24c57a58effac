/*
 * Forwards each banner preload result to an optional caller listener, then writes a debug log
 * entry tagged with the screen name, so the result reaches both the caller and the logs.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class BannerPreloadCallback(
    val listener: IKLoadAdListener?,
    val screenName: String,
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        // With a null listener the safe call does nothing and only the log entry is written.
        listener?.onAdLoadFail(error)
        SdkLogger.logDebug("preloadBannerAd") {
            "screen = $screenName error = $error"
        }
    }

    override fun onAdLoaded() {
        listener?.onAdLoaded()
        SdkLogger.logDebug("preloadBannerAd") {
            "screen = $screenName onAdLoaded"
        }
    }
}
