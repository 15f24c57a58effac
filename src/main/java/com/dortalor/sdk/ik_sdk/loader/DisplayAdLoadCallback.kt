/*
 * Turns a load outcome into a Boolean deferred result and a debug log line; only failures reach
 * the LoggingAdViewListener delegate.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.core.LoggingAdViewListener
import kotlinx.coroutines.CompletableDeferred

class DisplayAdLoadCallback(
    private val deferred: CompletableDeferred<Boolean>,
    private val delegate: LoggingAdViewListener
) : AdLoadOutcomeListener {
    /**
     * A successful load is not forwarded to the delegate.
     */
    override fun onAdLoaded() {
        deferred.complete(true)
        SdkLogger.logDebug("IKNativeController_", ::logOnAdLoaded)
    }

    override fun onAdLoadFail(error: IKAdError) {
        deferred.complete(false)
        // The delegate always gets a fresh NO_AD_FROM_SERVER error, so the incoming error's
        // message appears only in the debug log.
        delegate.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))
        SdkLogger.logDebug("IKNativeController_") { logAdLoadFailMessage(error) }
    }

    private fun logOnAdLoaded() = "loadDisplayAd loadDisplayAdView onAdLoaded"

    private fun logAdLoadFailMessage(e: IKAdError) = "loadDisplayAd onAdLoadFail ${e.message}"
}
