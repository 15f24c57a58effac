/*
 * Wraps the primary collapsible native ad's callbacks. On either terminal outcome, the job the
 * listener was built with is stopped before anything else happens. Readiness then reaches the
 * controller, but a show failure is not forwarded directly: it is handed to the controller's
 * backup path with the placement, the widget detail and collapseController as the listener.
 * Clicks, errors and shown events go straight through.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Job

/**
 * Forwards the collapsible native ad's events to [collapseController]; stops [job] once the ad
 * is ready or failed to show, and falls back to the backup ad on a show failure.
 */
class CollapseNativeListener internal constructor(
    private val collapseController: WidgetShowEventListener,
    private val job: Job,
    private val placementName: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto,
) : WidgetShowEventListener {
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKNativeCollapseNativeController") { logAdReady() }
        // The job is stopped before the controller hears of readiness, which is the reverse of the
        // backup listener's order.
        CollapseNativeAdController.stopJob(job)
        collapseController.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKNativeCollapseNativeController") { logAdShowFail(error) }
        CollapseNativeAdController.stopJob(job)
        // collapseController is not sent onAdShowFail from here; the failure and its error travel
        // to showBackupAd together with it.
        CollapseNativeAdController.showBackupAd(placementName, widgetDetail, error, collapseController)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        collapseController.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        collapseController.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        collapseController.onAdShown(scriptName, adNetworkName)
    }

    private companion object {
        fun logAdReady() = "showAdNetwork_  onAdReady"
        fun logAdShowFail(error: IKAdError) = "showAdNetwork_  onAdShowFail_ $error"
    }
}
