/*
 * Wraps an optional WidgetShowEventListener for a backup ad show and forwards every callback to
 * it. On onAdReady and onAdShowFail it also logs, then calls AdLoaderHub.release after forwarding,
 * so the hub is released however the backup show ends. Shown, error and click callbacks are only
 * passed through.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class BackupAdListener(
        private val listener: WidgetShowEventListener?,
    ) : WidgetShowEventListener {
        override fun onAdReady(
            adData: IKSdkBaseLoadedAd<*>,
            scriptName: String,
            adNetworkName: String,
        ) {
            SdkLogger.logDebug("IKNativeController_") { "showAdNetworkBackup_ onAdReady" }
            listener?.onAdReady(adData, scriptName, adNetworkName)
            // This listener holds no Job, so null is passed to release.
            AdLoaderHub.release(null)
        }

        override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) {
            SdkLogger.logDebug("IKNativeController_") { "showAdNetworkBackup_ onAdShowFail_ $error" }
            listener?.onAdShowFail(error, scriptName, adNetworkName)
            AdLoaderHub.release(null)
        }

        override fun onAdShown(scriptName: String, adNetworkName: String) {
            listener?.onAdShown(scriptName, adNetworkName)
        }

        override fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {
            listener?.onAdError(error, scriptName, adNetworkName)
        }

        override fun onAdClicked(scriptName: String, adNetworkName: String) {
            listener?.onAdClicked(scriptName, adNetworkName)
        }
    }
