/*
 * Forwards load outcomes to delegate and then logs each one under the BannerController tag.
 * Because forwarding comes first, the log line is written only after delegate returns and is
 * skipped if delegate throws.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class PreloadForwardingListener(
    val delegate: AdLoadOutcomeListener
) : AdLoadOutcomeListener {

    companion object {
        @JvmStatic
        fun preloadLoadedLogMessage(): String = "preloadAd_ onAdLoaded"

        @JvmStatic
        fun preloadFailLogMessage(error: IKAdError): String =
            "preloadAd_ onAdLoadFail_ $error"
    }

    override fun onAdLoaded() {
        delegate.onAdLoaded()
        SdkLogger.logDebug("BannerController") { preloadLoadedLogMessage() }
    }

    override fun onAdLoadFail(error: IKAdError) {
        delegate.onAdLoadFail(error)
        SdkLogger.logDebug("BannerController") { preloadFailLogMessage(error) }
    }
}
