/*
 * Runs the checks that must pass before a banner preload: ads must be allowed for the user, an
 * application context must be present, and the adapter list must be non-empty after
 * BackupAdManager.prepare. Each failed check reports its own error code to the listener and
 * returns. Otherwise loading moves to PreloadAdLoader on the IO dispatcher, and that loader
 * reports the outcome to the same listener.
 */
package com.dortalor.sdk.ik_sdk.banner

import android.content.Context
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PreloadAdCoroutine(
    private val listener: AdLoadOutcomeListener,
    private val placement: String
) {

    suspend fun preloadAd() {
        if (!PremiumChecker.canLoadAds()) {
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            SdkLogger.logDebug("BannerController") {
                "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.USER_PREMIUM}"
            }
            return
        }

        val context = WeakReference(SdkInitializer.appContext).get() as Context?
            ?: run {
                listener.onAdLoadFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
                SdkLogger.logDebug("BannerController") {
                    "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.CONTEXT_NOT_VALID}"
                }
                return
            }

        // prepare is called before sdkDto is read for the adapter check below.
        BackupAdManager.prepare()

        val adapters = BackupAdManager.sdkDto?.adapters
        if (adapters.isNullOrEmpty()) {
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            SdkLogger.logDebug("BannerController") {
                "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_SCREEN_ID_AD}"
            }
            return
        }

        withContext(Dispatchers.IO) {
            // The withContext block's own scope is passed in. Coroutines the loader launches
            // therefore belong to it, and withContext returns only after they finish.
            PreloadAdLoader(placement, listener, context).loadPreloadAd(this)
        }
    }
}
