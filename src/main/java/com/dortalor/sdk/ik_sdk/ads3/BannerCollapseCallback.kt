/*
 * Forwards each of the five show events to an optional delegate listener unchanged. On ready and
 * on show failure it also writes a debug log line and then calls AdController.cancelJob(null).
 * Either final outcome of a show therefore ends that pending job, after the delegate has been
 * told.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class BannerCollapseCallback(
    private val delegate: WidgetShowEventListener?,
) : WidgetShowEventListener {

    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseBannerController") { "showAdNetworkBackup_ onAdReady" }
        delegate?.onAdReady(adData, scriptName, adNetworkName)
        // Runs after the delegate call, so the delegate sees the ready event first; with a null
        // delegate the job is still cancelled.
        AdController.cancelJob(null)
    }

    override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
        SdkLogger.logDebug("IKBannerCollapseBannerController") { "showAdNetworkBackup_ onAdShowFail_ $error" }
        delegate?.onAdShowFail(error, scriptName, adNetworkName)
        AdController.cancelJob(null)
    }

    override fun onAdClicked(scriptName: String, adNetworkName: String) {
        delegate?.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
        delegate?.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        delegate?.onAdShown(scriptName, adNetworkName)
    }
}
