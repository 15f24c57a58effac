package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4

internal class WidgetAdCallback(
    private val adManager: AdShowManager,
    private val placement: String,
    private val listener: IKShowWidgetAdListener,
    private val detailDto: IKSdkProdWidgetDetailDto,
    private val isInlineBanner: Boolean
) : AdEventListener4 {

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // An inline banner retries through showWidget as an inline banner and does not report
        // anything. Only other formats track the failure and notify the listener.
        if (isInlineBanner) {
            adManager.showWidget(placement, IKAdFormat.BANNER_INLINE, InlineBannerListener(listener))
        } else {
            // With no loaded ad, the show value is taken from priority 0.
            val showValue = AdScriptName.getShowValue(adManager.getLoadedAd()?.adPriority ?: 0)
            adManager.getEventTracker().reportShowFailed(adNetworkName, placement, showValue, error)
            listener.onAdShowFail(error)
            return
        }
    }

    override fun onAdImpression(scriptName: String, adNetworkName: String) {
        val showValue = AdScriptName.getShowValue(adManager.getLoadedAd()?.adPriority ?: 0)
        val ad = adManager.getLoadedAd()
        // The uuid falls back to the manager's fallback uuid, then to "unknown", so the event
        // always carries one.
        adManager.getEventTracker().reportImpression(
            adNetworkName, placement, showValue, ad?.uuid ?: adManager.getFallbackUuid() ?: "unknown"
        )
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // The listener hears the click before the click event is reported.
        listener.onAdClick()
        val showValue = AdScriptName.getShowValue(adManager.getLoadedAd()?.adPriority ?: 0)
        val ad = adManager.getLoadedAd()
        adManager.getEventTracker().reportClicked(
            adNetworkName, placement, showValue, ad?.uuid ?: adManager.getFallbackUuid() ?: "unknown"
        )
    }

    override fun onAdLoadedShow(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        adManager.prepareShow()
        // A show error goes back into onAdShowFail, so it follows the same inline-banner retry
        // rule.
        val cb = { err: IKAdError -> reportError(scriptName, adNetworkName, err) }
        AdShowManager.loadAndShow(adManager, adData, { trackShown(adManager, adNetworkName, placement, listener, detailDto) }, cb)
    }

    override fun onAdLoadFail(error: IKAdError, scriptName: String, adNetworkName: String) {}

    companion object {
        /**
         * Reports the show first, then notifies the listener, then applies the widget detail.
         */
        fun trackShown(adManager: AdShowManager, adNetworkName: String, placement: String, listener: IKShowWidgetAdListener, detailDto: IKSdkProdWidgetDetailDto) {
            val showValue = AdScriptName.getShowValue(adManager.getLoadedAd()?.adPriority ?: 0)
            val adPriority = adManager.getLoadedAd()?.adPriority ?: 0
            val ad = adManager.getLoadedAd()
            adManager.getEventTracker().reportShowed(adNetworkName, placement, showValue, adPriority, ad?.uuid ?: adManager.getFallbackUuid() ?: "unknown")
            listener.onAdShowed()
            adManager.applyDetail(detailDto)
        }
    }
}

/**
 * Reorders the arguments so a single-error lambda can feed onAdShowFail.
 */
internal fun WidgetAdCallback.reportError(scriptName: String, adNetworkName: String, err: IKAdError) = onAdShowFail(err, scriptName, adNetworkName)
