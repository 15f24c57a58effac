/*
 * Wraps an optional widget show listener and forwards each callback to it with the same arguments;
 * when the listener is null every callback does nothing to it. On ready and on show failure it
 * also writes a debug log and then calls AdController.cancelJob with null. That call comes after
 * the forward, so the wrapped listener hears the outcome first. Clicks, errors and shown events
 * pass straight through.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class BackupFullScreenListener(
    private val listener: WidgetShowEventListener?
) : WidgetShowEventListener {

    override fun onAdClicked(
        scriptName: String,
        adNetworkName: String
    ) {
        listener?.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String
    ) {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "showAdNetworkBackup_ onAdReady" }
        listener?.onAdReady(adData, scriptName, adNetworkName)
        // Passes null rather than a specific job, unlike JobAdListener, which cancels the job it
        // was given.
        AdController.cancelJob(null)
    }

    override fun onAdShowFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        SdkLogger.logDebug("IKNativeFullScreenController_") {
            "showAdNetworkBackup_ onAdShowFail_ $error"
        }
        listener?.onAdShowFail(error, scriptName, adNetworkName)
        AdController.cancelJob(null)
    }

    override fun onAdError(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        listener?.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        listener?.onAdShown(scriptName, adNetworkName)
    }
}
