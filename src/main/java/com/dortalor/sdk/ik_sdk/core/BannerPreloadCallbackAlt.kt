/*
 * Relays banner preload success or failure to an optional listener and logs it with the screen
 * name, using the same "preloadBannerAd" tag and message text as BannerPreloadCallback.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class BannerPreloadCallbackAlt(
    val listener: IKLoadAdListener?,
    val screenName: String,
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        listener?.onAdLoadFail(error)
        SdkLogger.logDebug("preloadBannerAd") {
            "screen = $screenName error = $error"
        }
    }

    override fun onAdLoaded() {
        // The listener runs before logging, so an exception thrown by the listener skips the log
        // entry.
        listener?.onAdLoaded()
        SdkLogger.logDebug("preloadBannerAd") {
            "screen = $screenName onAdLoaded"
        }
    }
}
