package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * The listener of an inline banner's second try after its show failed: it logs each outcome and hands it on to the
 * screen's [listener]. Written from its caller (WidgetAdCallback).
 */
internal class InlineBannerListener(private val listener: IKShowWidgetAdListener) : IKShowWidgetAdListener {
    override fun onAdShowed() {
        SdkLogger.logDebug("WidgetAdView") { "inline banner retry showed" }
        listener.onAdShowed()
    }

    override fun onAdShowFail(error: IKAdError) {
        SdkLogger.logDebug("WidgetAdView") { "inline banner retry onAdShowFail $error" }
        listener.onAdShowFail(error)
    }

    override fun onAdClick() {
        listener.onAdClick()
    }
}
