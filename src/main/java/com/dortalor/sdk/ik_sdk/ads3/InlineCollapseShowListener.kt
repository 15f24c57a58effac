/*
 * Mirrors the banner collapse listener for the inline variant. Shown, clicked and error events
 * pass straight through, while ready and show-fail both log under the inline controller tag and
 * cancel the job through AdController. On show-fail the error is not forwarded;
 * BannerCollapseInlineController.showBackupAd receives it with the same listener, so the caller's
 * next ready or fail comes from the backup attempt.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Job

/**
 * Adapts WidgetShowEventListener events for an inline collapse ad onto a DeferredWidgetAdListener. The
 * job is a pending wait that is cancelled when the ad becomes ready or fails to show.
 */
internal class InlineCollapseShowListener(
    private val showListener: WidgetShowEventListener,
    private val job: Job,
    private val scriptName: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto?
) : WidgetShowEventListener {

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        showListener.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        showListener.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseInlineController") { getAdReadyLog() }
        // Cancels before forwarding, so the waiting caller stops waiting even if the listener
        // throws.
        AdController.cancelJob(job)
        showListener.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        showListener.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseInlineController") { getAdShowFailLog(error) }
        AdController.cancelJob(job)
        // The qualified scriptName is the one given at construction. The callback's own scriptName
        // parameter shadows it and is not used here, and neither is adNetworkName.
        BannerCollapseInlineController.showBackupAd(
            this@InlineCollapseShowListener.scriptName,
            widgetDetail,
            error,
            showListener
        )
    }

    companion object {
        private fun getAdReadyLog(): String {
            return "showAdNetwork_  onAdReady"
        }

        private fun getAdShowFailLog(e: IKAdError): String {
            return "showAdNetwork_  onAdShowFail_ $e"
        }
    }
}
