/*
 * Shows a loaded ad on a widget ad view for one placement and reports the outcome. onAdReady
 * prepares the view and calls showAd with the view's own format. Success goes to trackShown, and
 * failure loops back into onAdShowFail. For inline banners, a show failure starts a new
 * BANNER_INLINE load through an InlineBannerListener around the same listener instead of reporting
 * the failure. Tracker calls take a show value from the current ad's priority and an id from its
 * uuid, the view's fallback uuid or "unknown".
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class WidgetAdCallback(
    private val adManager: IKWidgetAdViewCore,
    private val placement: String,
    private val listener: IKShowWidgetAdListener,
    private val detailDto: IKSdkProdWidgetDetailDto,
    private val isInlineBanner: Boolean
) : WidgetShowEventListener {

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        // On the inline-banner path, neither the tracker nor the listener hears of this failure;
        // only the reload runs.
        if (isInlineBanner) {
            adManager.loadAd(IKAdFormat.BANNER_INLINE, placement, InlineBannerListener(listener))
        } else {
            // With no ad view held, the priority defaults to 0, so getShowValue(0) is reported.
            val showValue = AdScriptName.getShowValue(adManager.ccAdView?.adPriority ?: 0)
            adManager.adEventTracker.reportShowFailed(adNetworkName, placement, showValue, error)
            listener.onAdShowFail(error)
            return
        }
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        val showValue = AdScriptName.getShowValue(adManager.ccAdView?.adPriority ?: 0)
        // The id falls back from the ad's uuid to the view's fallback uuid and then to "unknown",
        // so the tracker always gets a string.
        val ad = adManager.ccAdView
        adManager.adEventTracker.reportImpression(
            adNetworkName, placement, showValue, ad?.uuid ?: adManager.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // The listener hears of the click before it is tracked.
        listener.onAdClick()
        val showValue = AdScriptName.getShowValue(adManager.ccAdView?.adPriority ?: 0)
        val ad = adManager.ccAdView
        adManager.adEventTracker.reportClicked(
            adNetworkName, placement, showValue, ad?.uuid ?: adManager.fallbackUuid ?: "unknown"
        )
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        adManager.prepareShow()
        // A show error goes back into onAdShowFail, so it follows the same inline-banner retry
        // rule.
        val cb = { err: IKAdError -> reportError(scriptName, adNetworkName, err) }
        // The format comes from adManager.adFormat, not from the ready ad or a constructor value.
        adManager.showAd(adData, adManager.adFormat, { trackShown(adManager, adNetworkName, placement, listener, detailDto) }, cb, null)
    }

    /**
     * Load errors are ignored here.
     */
    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {}

    companion object {
        /**
         * Reports "showed" with both the derived show value and the raw priority (0 when no ad
         * view is held). It then tells the listener and only afterwards applies the widget detail.
         */
        fun trackShown(adManager: IKWidgetAdViewCore, adNetworkName: String, placement: String, listener: IKShowWidgetAdListener, detailDto: IKSdkProdWidgetDetailDto) {
            val showValue = AdScriptName.getShowValue(adManager.ccAdView?.adPriority ?: 0)
            val adPriority = adManager.ccAdView?.adPriority ?: 0
            val ad = adManager.ccAdView
            adManager.adEventTracker.reportShowed(adNetworkName, placement, showValue, adPriority, ad?.uuid ?: adManager.fallbackUuid ?: "unknown")
            listener.onAdShowed()
            adManager.applyWidgetDetail(detailDto)
        }
    }
}

/**
 * Reorders the arguments so a single-error lambda can feed onAdShowFail.
 */
internal fun WidgetAdCallback.reportError(scriptName: String, adNetworkName: String, err: IKAdError) = onAdShowFail(err, scriptName, adNetworkName)
