/*
 * Forwards ad load outcomes for one screen to an optional IKLoadAdListener, then logs them under
 * the preloadNativeAdFullScreen tag with the screen name, e.g. "screen = home onAdLoaded".
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class ScreenAdLoadListener(
    private val listener: IKLoadAdListener?,
    private val screen: String
) : AdLoadOutcomeListener {

    override fun onAdLoaded() {
        listener?.onAdLoaded()
        // Logging comes after forwarding, so if the listener throws, the debug line is never
        // written.
        SdkLogger.logDebug("preloadNativeAdFullScreen") { loadedLogMessage(screen) }
    }

    override fun onAdLoadFail(error: IKAdError) {
        listener?.onAdLoadFail(error)
        SdkLogger.logDebug("preloadNativeAdFullScreen") { errorLogMessage(screen, error) }
    }

    private companion object {
        fun loadedLogMessage(screen: String) = "screen = $screen onAdLoaded"

        fun errorLogMessage(screen: String, error: IKAdError) = "screen = $screen error = $error"
    }
}
