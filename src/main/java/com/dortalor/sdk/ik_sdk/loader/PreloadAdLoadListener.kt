/*
 * Logs each preload outcome under the IKNativeFullScreenController_ tag, then forwards it to an
 * optional controller listener. With a null controller the outcome is only logged. Logging runs
 * first, so the log line comes before any work the controller does.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class PreloadAdLoadListener(private val controller: AdLoadOutcomeListener?) : AdLoadOutcomeListener {
                override fun onAdLoaded() {
                    SdkLogger.logDebug("IKNativeFullScreenController_") {
                        "preloadAd_ loadBackupAd_ onAdLoaded"
                    }
                    controller?.onAdLoaded()
                }

                override fun onAdLoadFail(error: IKAdError) {
                    SdkLogger.logDebug("IKNativeFullScreenController_") {
                        "preloadAd_ onAdLoadFail_ $error"
                    }
                    controller?.onAdLoadFail(error)
                }
            }
