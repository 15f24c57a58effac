package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/**
 * Passes each of the five events to target unchanged, with the same arguments, so
 * BannerCollapseCallback can be handed to code that expects an WidgetShowEventListener. No event is
 * dropped or reordered.
 */
class BannerCollapseCallbackForwarder(
    private val target: BannerCollapseCallback,
) : WidgetShowEventListener {
    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String,
    ) {
        target.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String,
    ) {
        target.onAdShowFail(error, scriptName, adNetworkName)
    }

    override fun onAdClicked(
        scriptName: String,
        adNetworkName: String,
    ) {
        target.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShown(
        scriptName: String,
        adNetworkName: String,
    ) {
        target.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdError(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String,
    ) {
        target.onAdError(error, scriptName, adNetworkName)
    }
}
