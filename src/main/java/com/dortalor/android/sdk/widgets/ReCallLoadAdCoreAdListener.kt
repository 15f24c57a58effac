package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

/**
 * The recall's own listener: it hands each outcome of the slot's recall on to the host's listener
 * (showWidgetAdListener) and logs it. Written from its caller (ReCallLoadAdCoreAction).
 */
internal class ReCallLoadAdCoreAdListener(private val core: IKWidgetAdViewCore) : IKShowWidgetAdListener {
    private val screenName = core.screenName

    override fun onAdShowed() {
        core.isAdLoading = false
        core.isAdLoaded = true
        core.logEvent("reCallLoadAd") { "$screenName onAdShowed" }
        core.showWidgetAdListener?.onAdShowed()
    }

    override fun onAdShowFail(error: IKAdError) {
        core.isAdLoading = false
        core.logEvent("reCallLoadAd") { "$screenName onAdShowFail $error" }
        ReCallSdkShowFail(core, error)()
    }

    override fun onAdClick() {
        core.logEvent("reCallLoadAd") { "$screenName onAdClick" }
        core.showWidgetAdListener?.onAdClick()
    }
}
