/*
 * Relays show events from the primary collapse banner attempt to the caller's listener and owns
 * the job that bounds the wait for it. A ready or show-fail event cancels that job through
 * AdController. On show-fail the error is not passed on;
 * BannerCollapseBannerController.showBackupAd starts instead with the same listener, so the caller
 * hears the backup's outcome rather than the primary's.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Job

internal class BannerCollapseShowListener(
    private val showListener: WidgetShowEventListener,
    private val job: Job,
    private val scriptName: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto?
) : WidgetShowEventListener {

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        showListener.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        showListener.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        showListener.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseBannerController") { getAdReadyLog() }
        // Cancelled before forwarding, so the wait ends even if the listener's callback throws.
        AdController.cancelJob(job)
        showListener.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseBannerController") { getAdShowFailLog(error) }
        AdController.cancelJob(job)
        // The qualified scriptName is the constructor value, not the callback parameter that
        // shadows it. The backup therefore runs under the name this listener was built with.
        BannerCollapseBannerController.showBackupAd(
            this@BannerCollapseShowListener.scriptName,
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
