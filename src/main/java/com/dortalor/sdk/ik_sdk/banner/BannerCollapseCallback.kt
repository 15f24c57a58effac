/*
 * Adapts collapsible-banner show events to an AdShowCallback. Ready and show-fail events are
 * logged under the IKBannerCollapseC tag before being passed on. Click, shown and error events go
 * straight to delegate, each carrying the script and network names it was called with.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.widget.AdShowCallback
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class BannerCollapseCallback(
    val delegate: AdShowCallback,
    scriptName: String,
    widgetDetail: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {

    companion object {
        @JvmStatic
        fun collapseShowFailLogMessage(error: IKAdError): String =
            "showAdsCollapse_ onAdShowFail_ $error"

        @JvmStatic
        fun collapseReadyLogMessage(): String = "showAdsCollapse_ onAdReady"
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseC") { collapseReadyLogMessage() }
        // Logging happens first, so the debug line appears even if delegate throws while handling
        // the ready event.
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseC") { collapseShowFailLogMessage(error) }
        // Failure goes through the static AdShowCallback.notifyShowFailed rather than to delegate
        // directly; that call puts the error last, unlike this listener's own signature.
        AdShowCallback.notifyShowFailed(delegate, scriptName, adNetworkName, error)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }
}
