/*
 * Forwards widget show callbacks to a delegate and ties them to a running Job. Once the ad is
 * ready or fails to show, the job is cancelled through AdController. A show failure then goes to
 * BackupAdManager rather than straight to the delegate.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.adloading.AdController

import kotlinx.coroutines.Job

internal class JobAdListener(
    private val delegate: WidgetShowEventListener,
    private val job: Job,
    private val placement: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto?
) : WidgetShowEventListener {

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerController") { "showAdNetwork_  onAdReady" }
        // The job is cancelled before the delegate hears that the ad is ready.
        AdController.cancelJob(job)
        delegate.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerController") { "showAdNetwork_  onAdShowFail_ $error" }
        AdController.cancelJob(job)
        // The delegate is not told of the failure here. The placement, the widget detail (which
        // may be null), the error and the delegate are all handed to
        // BackupAdManager.handleShowFail.
        BackupAdManager.handleShowFail(placement, widgetDetail, error, delegate)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }
}
