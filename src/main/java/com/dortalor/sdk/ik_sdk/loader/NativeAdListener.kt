/*
 * Forwards every show callback to a non-null delegate with the same arguments. For ready and
 * show-failure events it writes a debug log after the delegate returns. The log line therefore
 * follows whatever the delegate does, and nothing is logged if the delegate throws. Clicks, shown
 * and error events are forwarded without logging.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * The delegate cannot be null, so unlike BackupFullScreenListener each call reaches it.
 */
class NativeAdListener(
    private val delegate: WidgetShowEventListener,
) : WidgetShowEventListener {
    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String
    ) {
        delegate.onAdReady(adData, scriptName, adNetworkName)
        SdkLogger.logDebug("IKNativeController_") { "showWithDisplayAdView_ onAdReady" }
    }

    override fun onAdShowFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        delegate.onAdShowFail(error, scriptName, adNetworkName)
        SdkLogger.logDebug("IKNativeController_")  { "showWithDisplayAdView_ onAdShowFail_ $error" }
    }

    override fun onAdClicked(
        scriptName: String,
        adNetworkName: String
    ) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShown(
        scriptName: String,
        adNetworkName: String
    ) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdError(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }
}
