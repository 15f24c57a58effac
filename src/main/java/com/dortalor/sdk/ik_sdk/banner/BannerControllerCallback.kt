package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener4
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Forwards every event to an optional delegate. With a null delegate it only logs and clears the
 * backup job.
 */
class BannerControllerCallback(
    private val delegate: AdEventListener4?,
) : AdEventListener4 {
    override fun onAdLoaded(
        adData: IKSdkBaseLoadedAd,
        scriptName: String,
        adNetworkName: String,
    ) {
        SdkLogger.logDebug("BannerController") { "showAdNetworkBackup_ onAdReady" }
        delegate?.onAdLoaded(adData, scriptName, adNetworkName)
        // The backup job is cleared after the delegate runs, and only on load success or failure.
        // Ready, shown and show-failed events leave it set.
        BackupAdManager.instance.setJob(null)
    }

    override fun onAdLoadFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String,
    ) {
        SdkLogger.logDebug("BannerController") { "showAdNetworkBackup_ onAdShowFail_ $error" }
        delegate?.onAdLoadFail(error, scriptName, adNetworkName)
        BackupAdManager.instance.setJob(null)
    }

    override fun onAdReady(
        scriptName: String,
        adNetworkName: String,
    ) {
        delegate?.onAdReady(scriptName, adNetworkName)
    }

    override fun onAdShown(
        scriptName: String,
        adNetworkName: String,
    ) {
        delegate?.onAdShown(scriptName, adNetworkName)
    }

    override fun onAdShowFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String,
    ) {
        delegate?.onAdShowFail(error, scriptName, adNetworkName)
    }
}
