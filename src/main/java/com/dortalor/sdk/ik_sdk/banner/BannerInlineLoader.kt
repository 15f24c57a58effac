/*
 * Gates a banner load behind three checks and then hands the work to BannerLoadLambda on the IO
 * dispatcher. The checks run in a fixed order: premium status first, then the application context,
 * then the adapter data after AdLoadManager.prepare(). The first check that fails logs under one
 * tag, reports its own IKSdkErrorCode to the listener and returns without loading.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BannerInlineLoader(
    private val listener: AdLoadOutcomeListener,
    private val scriptName: String
) {
    /**
     * The log strings are built in helpers and passed as lambdas, so each string is only built if
     * the logger invokes the lambda.
     */
    companion object {
        internal fun premiumFailLog(): String =
            "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.USER_PREMIUM}"

        internal fun contextFailLog(): String =
            "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.CONTEXT_NOT_VALID}"

        internal fun noDataFailLog(): String =
            "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
    }

    /**
     * On failure the listener gets exactly one onAdLoadFail call; on success the same listener
     * goes to BannerLoadLambda.
     */
    suspend fun load() {
        if (!PremiumChecker.canShowAds()) {
            SdkLogger.logDebug("BannerInlineController_") { premiumFailLog() }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }

        // A null SdkInitializer.appContext at call time ends the load with CONTEXT_NOT_VALID.
        val context = WeakReference(SdkInitializer.appContext).get() ?: run {
            SdkLogger.logDebug("BannerInlineController_") { contextFailLog() }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            return
        }

        AdLoadManager.prepare()
        // A null sdkDto and an empty adapter list both fail here with NO_DATA_TO_LOAD_AD.
        if (AdLoadManager.sdkDto?.adapters.isNullOrEmpty()) {
            SdkLogger.logDebug("BannerInlineController_") { noDataFailLog() }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }

        // withContext waits for its block, so load suspends until the lambda returns.
        withContext(Dispatchers.IO) {
            BannerLoadLambda(scriptName, listener, context).invoke(this)
        }
    }
}
