package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

/**
 * The slot's own listener for one load of [screenName]: it hands each outcome on to the host's listener
 * (showWidgetAdListener) and logs it. Written from its callers (loadAdFs, the recall and loadAdCore, which also name it
 * ReCallLoadAdCoreAdListener, LoadAdCoreSdkAdListener, LoadAdCoreB1SdkAdListener).
 */
internal class WidgetSdkAdListener(
    private val core: IKWidgetAdViewCore,
    private val screenName: String,
) : IKShowWidgetAdListener {
    override fun onAdShowed() {
        core.isAdLoading = false
        core.isAdLoaded = true
        core.logEvent("loadAd") { "$screenName onAdShowed" }
        core.showWidgetAdListener?.onAdShowed()
    }

    override fun onAdShowFail(error: IKAdError) {
        core.isAdLoading = false
        core.logEvent("loadAd") { "$screenName onAdShowFail $error" }
        ReCallSdkShowFail(core, error)()
    }

    override fun onAdClick() {
        core.logEvent("loadAd") { "$screenName onAdClick" }
        core.showWidgetAdListener?.onAdClick()
    }
}
