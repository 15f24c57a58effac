/*
 * Turns widget show events into tracking reports and publisher listener calls for one placement.
 * As a WidgetShowEventListener, it handles a ready ad by preparing the controller and asking it to
 * show the ad. The success callback goes to showAndReport and the failure callback to
 * onAdShowFail. Each report reads the controller's current ccAdView for priority and uuid, so the
 * values reflect that view at event time. Report and listener calls always pair up except on
 * errors, which are ignored.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

/**
 * Tiện ích báo cáo hiển thị widget quảng cáo.
 */
class AdShowReporter(
    private val controller: IKWidgetAdViewCore,
    private val placement: String,
    private val listener : IKShowWidgetAdListener,
    private val widgetDetail : IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        // A missing ccAdView gives priority 0; the uuid tries ccAdView, then fallbackUuid, then
        // the literal "unknown". For example, with no ccAdView and fallbackUuid "abc", the
        // impression is reported with "abc".
        val showValue = AdScriptName.getShowValue(controller.ccAdView?.adPriority ?: 0)
        val uuid = controller.ccAdView?.uuid ?: controller.fallbackUuid ?: "unknown"

        controller.adEventTracker.reportImpression(adNetworkName, placement, showValue, uuid)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        // The publisher hears about the click before the click is reported to the tracker.
        listener.onAdClick()
        val showValue = AdScriptName.getShowValue(controller.ccAdView?.adPriority ?: 0)
        val uuid = controller.ccAdView?.uuid ?: controller.fallbackUuid ?: "unknown"

        controller.adEventTracker.reportClicked(adNetworkName, placement, showValue, uuid)
    }
    
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        // prepareShow runs before showAd, so the controller is set up before the ad data is handed
        // over; the trailing showAd argument is passed as null.
        controller.prepareShow()
        controller.showAd(
            adData,
            controller.adFormat,
            { showAndReport(adNetworkName) },
            { onAdShowFail(it, scriptName, adNetworkName) },
            null
        )
    }

    /**
     * Load errors produce no report and no listener call here.
     */
    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {

    }

    /**
     * Also reached through the showAd failure callback; the failure is reported without a uuid,
     * then forwarded to the listener.
     */
    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        val showValue = AdScriptName.getShowValue(controller.ccAdView?.adPriority ?: 0)
        controller.adEventTracker.reportShowFailed(adNetworkName, placement, showValue, error)
        listener.onAdShowFail(error)
    }

    /**
     * Order matters: report the show, tell the listener, then apply widgetDetail to the
     * controller; showValue and priority come from the same adPriority.
     */
    private fun showAndReport(adNetworkName: String) {
        val showValue = AdScriptName.getShowValue(controller.ccAdView?.adPriority ?: 0)
        val priority = controller.ccAdView?.adPriority ?: 0
        val uuid = controller.ccAdView?.uuid ?: controller.fallbackUuid ?: "unknown"

        controller.adEventTracker.reportShowed(adNetworkName, placement, showValue, priority, uuid)
        listener.onAdShowed()
        controller.applyWidgetDetail(widgetDetail)
    }
}
