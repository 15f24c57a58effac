/*
 * Listener for the primary network show path, bound to the job, placement and widget detail that
 * ShowPriorityLoader supplies. Ready logs, cancels the job and then forwards to the wrapped
 * listener. Show-fail cancels the job and hands off to AdLoadManager.handleShowFail instead of
 * forwarding the failure directly. Error, click and shown callbacks pass through unchanged.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Job

internal class ShowAdNetworkListener(
    private val listener: WidgetShowEventListener,
    private val job: Job,
    private val placement: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto?
) : WidgetShowEventListener {
    companion object {
        internal fun adReadyLog(): String = "showAdNetwork_  onAdReady"
        internal fun showFailLog(e: IKAdError): String = "showAdNetwork_  onAdShowFail_ $e"
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerInlineController_") { adReadyLog() }
        // The job is ShowPriorityLoader's delay task, so if cancelJob cancels it, that loader's
        // join returns before the full second.
        AdController.cancelJob(job)
        listener.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerInlineController_") { showFailLog(error) }
        AdController.cancelJob(job)
        // listener.onAdShowFail is not called here; any report to the listener comes from
        // handleShowFail, which receives it.
        AdLoadManager.handleShowFail(placement, widgetDetail, error, listener)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) =
        listener.onAdError(error, scriptName, adNetworkName)

    override fun onAdClicked(scriptName: String, adNetworkName: String) =
        listener.onAdClicked(scriptName, adNetworkName)

    override fun onAdShown(scriptName: String, adNetworkName: String) =
        listener.onAdShown(scriptName, adNetworkName)
}
