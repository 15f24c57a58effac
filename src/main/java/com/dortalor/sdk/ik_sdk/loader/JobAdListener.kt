/*
 * Ties a wrapped show listener to one coroutine Job, a script name and a widget detail, and routes
 * show outcomes from them. A ready ad cancels the job through AdController before the listener is
 * told. A show failure also cancels the job, but the failure is not forwarded: the stored script
 * name, widget detail, error and listener go to NativeFullScreenController.loadBackupAd instead.
 * Errors, clicks and shown events are forwarded unchanged.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adloading.AdController
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Job

/**
 * The constructor's scriptName is used only for the backup request; each callback forwards its own
 * scriptName argument.
 */
class JobAdListener(
    private val listener: WidgetShowEventListener,
    private val job: Job,
    private val scriptName: String,
    private val widgetDetail: IKSdkProdWidgetDetailDto
) : WidgetShowEventListener {

    override fun onAdError(
        error: com.dortalor.android.sdk.data.dto.pub.IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        listener.onAdError(error, scriptName, adNetworkName)
    }

    override fun onAdClicked(
        scriptName: String,
        adNetworkName: String
    ) {
        listener.onAdClicked(scriptName, adNetworkName)
    }

    override fun onAdReady(
        adData: IKSdkBaseLoadedAd<*>,
        scriptName: String,
        adNetworkName: String
    ) {
        SdkLogger.logDebug("IKNativeFullScreenController_") { "showAdNetwork_  onAdReady" }
        AdController.cancelJob(job)
        listener.onAdReady(adData, scriptName, adNetworkName)
    }

    override fun onAdShowFail(
        error: com.dortalor.android.sdk.data.dto.pub.IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        SdkLogger.logDebug("IKNativeFullScreenController_") {
            "showAdNetwork_  onAdShowFail_ $error"
        }
        AdController.cancelJob(job)
        // this.scriptName selects the stored name, because the parameter of the same name shadows
        // it inside this method.
        NativeFullScreenController.loadBackupAd(this.scriptName, widgetDetail, error, listener)
    }

    override fun onAdShown(scriptName: String, adNetworkName: String) {
        listener.onAdShown(scriptName, adNetworkName)
    }
}
