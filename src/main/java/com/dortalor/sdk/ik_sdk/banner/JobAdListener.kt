package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.widget.AdShowReporter

import kotlinx.coroutines.Job

/**
 * Show, shown and close events pass straight through. Both load outcomes first cancel the job.
 */
internal class JobAdListener(
    private val delegate: AdShowReporter,
    private val job: Job,
    private val placement: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto
) : AdEventListener4 {

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate.onAdShowFail(error, scriptName, adNetworkName)
    }

    override fun onAdClosed(scriptName: String, adNetworkName: String) {
        delegate.onAdClosed(scriptName, adNetworkName)
    }

    override fun onAdLoaded(adData: IKSdkBaseLoadedAd, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerController") { "showAdNetwork_  onAdReady" }
        BackupAdManager.cancelJob(job)
        delegate.onAdLoaded(adData, scriptName, adNetworkName)
    }

    /**
     * A load failure is not forwarded as onAdLoadFail. It goes to handleShowFail with this
     * placement and widget detail.
     */
    override fun onAdLoadFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("BannerController") { "showAdNetwork_  onAdShowFail_ $error" }
        BackupAdManager.cancelJob(job)
        BackupAdManager.handleShowFail(placement, widgetDetail, error, delegate)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate.onAdShown(scriptName, adNetworkName)
    }
}
