/*
 * Guards a native full-screen preload with three checks: premium state, then application context,
 * then adapter data. Each check reports its own IKSdkErrorCode to the callback and stops at the
 * first failure. Only when all three pass does it run AdapterLoadTask on the IO dispatcher,
 * handing it the context and callback.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Checks the premium state, the context and the adapter data before loading the adapters on the IO dispatcher. */
internal class PreloadAdTask(
    private val callback: AdLoadOutcomeListener?,
    private val placementId: String,
) {
    suspend fun execute() {
        // The premium check comes first, so premium users get USER_PREMIUM before the context or
        // adapter data are read.
        if (!PremiumChecker.canLoadAds()) {
            SdkLogger.logDebug("IKNativeFullScreenController_") {
                "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.USER_PREMIUM}"
            }
            callback?.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        val context = WeakReference(IKBaseApplication.Companion.context()).get()
        if (context == null) {
            SdkLogger.logDebug("IKNativeFullScreenController_") {
                "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.CONTEXT_NOT_VALID}"
            }
            callback?.onAdLoadFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            return
        }
        val adapters = NativeFullScreenController.fetchNativeFullDto()?.adapters
        if (adapters.isNullOrEmpty()) {
            SdkLogger.logDebug("IKNativeFullScreenController_") {
                "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
            }
            callback?.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }
        // Running on IO keeps AdapterLoadTask's blocking latch wait off the caller's thread.
        // withContext also waits for children launched on this scope, so a preloadFlow retry
        // finishes before execute returns.
        withContext(Dispatchers.IO) {
            AdapterLoadTask(placementId, callback, context).execute(this)
        }
    }
}
