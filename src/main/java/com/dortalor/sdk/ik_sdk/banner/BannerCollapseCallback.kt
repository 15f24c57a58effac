package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.widget.AdShowCallback
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Maps banner events onto AdShowCallback under different names; the constructor's scriptName and
 * widgetDetail are not kept.
 */
class BannerCollapseCallback(
    val delegate: AdShowCallback,
    scriptName: String,
    widgetDetail: IKSdkProdWidgetDetailDto
) : AdEventListener4 {

    companion object {
        @JvmStatic
        fun collapseShowFailLogMessage(error: IKAdError): String =
            "showAdsCollapse_ onAdShowFail_ $error"

        @JvmStatic
        fun collapseReadyLogMessage(): String = "showAdsCollapse_ onAdReady"
    }

    override fun onAdLoaded(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseC") { collapseReadyLogMessage() }
        // A load here is passed on as onAdLoadedShow with its data unchanged.
        delegate.onAdLoadedShow(adData, scriptName, adNetworkName)
    }

    override fun onAdLoadFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseC") { collapseShowFailLogMessage(error) }
        // A load failure goes to delegate as a show failure through notifyShowFailed.
        AdNetworkLoader.notifyShowFailed(error, delegate)
    }

    override fun onAdReady(scriptName: String, adNetworkName: String) {
        // onAdReady reaches delegate as onAdClicked.
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        // onAdShown reaches delegate as onAdImpression.
        delegate.onAdImpression(scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // A show failure reaches delegate as onAdLoadFail, keeping the same error.
        delegate.onAdLoadFail(error, scriptName, adNetworkName)
    }
}
