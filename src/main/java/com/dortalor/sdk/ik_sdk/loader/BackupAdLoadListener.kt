/*
 * Turns the outcome of a backup ad load into the next step. A failure becomes a show failure for
 * the given script name. A success passes the same MAX adapter, the load script name and the
 * listener to NativeFullScreenController.loadAdWithLoader.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.ads.MaxAdapter
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class BackupAdLoadListener(
    private val listener: WidgetShowEventListener?,
    private val scriptName: String,
    private val adapter: MaxAdapter,
    private val loadScriptName: String,
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ onAdLoadFail_ $error" }
        // The network is not known here, so the failure is reported with "unknown".
        listener?.onAdShowFail(error, scriptName, "unknown")
    }

    override fun onAdLoaded() {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "loadAndShowBackupAd_ onAdLoaded" }
        NativeFullScreenController.loadAdWithLoader(
            adapter,
            loadScriptName,
            listener
        )
    }
}
