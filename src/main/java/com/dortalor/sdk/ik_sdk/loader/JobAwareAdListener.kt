/*
 * Wraps a widget listener for an ad show tied to a coroutine Job. Ready and show-fail both release
 * that job through AdLoaderHub first. Ready then forwards to the wrapped listener. Show-fail does
 * not forward; it passes the screen, widget detail, error and wrapped listener to
 * AdLoaderHub.handleLoadFail, which decides the next step. Error, shown and click callbacks are
 * forwarded unchanged.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.Job

internal class JobAwareAdListener(
        private val listener: WidgetShowEventListener,
        private val job: Job?,
        private val screen: String,
        private val dto: IKSdkProdWidgetDetailDto,
    ) : WidgetShowEventListener {
        override fun onAdReady(
            adData: IKSdkBaseLoadedAd<*>,
            scriptName: String,
            adNetworkName: String,
        ) {
            SdkLogger.logDebug("IKNativeController_") { "showAdNetwork_  onAdReady" }
            AdLoaderHub.release(job)
            listener.onAdReady(adData, scriptName, adNetworkName)
        }

        override fun onAdShowFail(
            error: IKAdError,
            scriptName: String,
            adNetworkName: String,
        ) {
            SdkLogger.logDebug("IKNativeController_") { "showAdNetwork_  onAdShowFail_ $error" }
            // The job is released before handleLoadFail runs, not after.
            AdLoaderHub.release(job)
            AdLoaderHub.handleLoadFail(screen, dto, error, listener)
        }

        override fun onAdError(
            error: IKAdError,
            scriptName: String,
            adNetworkName: String,
        ) {
            listener.onAdError(error, scriptName, adNetworkName)
        }

        override fun onAdShown(scriptName: String, adNetworkName: String) {
            listener.onAdShown(scriptName, adNetworkName)
        }

        override fun onAdClicked(scriptName: String, adNetworkName: String) {
            listener.onAdClicked(scriptName, adNetworkName)
        }
    }
