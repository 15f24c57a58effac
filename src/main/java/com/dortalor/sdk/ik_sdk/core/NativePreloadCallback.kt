/*
 * Passes native ad preload outcomes to an optional listener and logs each under the
 * "preloadNativeAd" tag together with the screen name.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class NativePreloadCallback(
    val listener: IKLoadAdListener?,
    val screenName: String,
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        // The error object goes to the listener unchanged, and its string form is put into the log
        // message.
        listener?.onAdLoadFail(error)
        SdkLogger.logDebug("preloadNativeAd") {
            "screen = $screenName error = $error"
        }
    }

    override fun onAdLoaded() {
        listener?.onAdLoaded()
        SdkLogger.logDebug("preloadNativeAd") {
            "screen = $screenName onAdLoaded"
        }
    }
}
