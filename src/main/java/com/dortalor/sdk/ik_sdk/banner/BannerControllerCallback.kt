/*
 * Wraps an optional WidgetShowEventListener and forwards all five events to it when it is present.
 * onAdReady and onAdShowFail also log and then clear BackupAdManager.job, while click, shown and
 * error events pass through without touching the job.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class BannerControllerCallback(
    private val delegate: WidgetShowEventListener?,
) : WidgetShowEventListener {
    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String,
    ) {
        SdkLogger.logDebug("BannerController") { "showAdNetworkBackup_ onAdReady" }
        delegate?.onAdReady(adData, scriptName, adNetworkName)
        // Cleared after forwarding, so the delegate still sees the job set while it handles the
        // event.
        BackupAdManager.job = null
    }

    override fun onAdShowFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String,
    ) {
        SdkLogger.logDebug("BannerController") { "showAdNetworkBackup_ onAdShowFail_ $error" }
        delegate?.onAdShowFail(error, scriptName, adNetworkName)
        BackupAdManager.job = null
    }

    override fun onAdClicked(
        scriptName: String,
        adNetworkName: String,
    ) {
        delegate?.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdShown(
        scriptName: String,
        adNetworkName: String,
    ) {
        delegate?.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdError(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String,
    ) {
        // Unlike onAdShowFail, an error here leaves BackupAdManager.job unchanged.
        delegate?.onAdError(error, scriptName, adNetworkName)
    }
}
