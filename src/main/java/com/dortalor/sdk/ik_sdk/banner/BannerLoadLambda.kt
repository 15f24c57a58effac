/*
 * Preloads a banner for one screen by handing each configured ad adapter to its network loader and
 * reporting one combined outcome. Screens with no widget config, a disabled widget or no adapters
 * fail early, each with its own error code. Every load shares one success flag and one countdown
 * latch through LatchAdListener. Once the latch reaches zero, a recorded success yields
 * onAdLoaded; otherwise AdFlowStarter is launched in the given scope.
 */
package com.dortalor.sdk.ik_sdk.banner

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BannerLoadLambda(
    private val screenId: String,
    private val listener: AdLoadOutcomeListener,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val prodWidget = AdConfigRepository.getProdWidgetDetail(screenId)
        if (prodWidget == null) {
            SdkLogger.logDebug("BannerInlineController_") { "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_SCREEN_ID_AD}" }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }
        // enable is nullable, so a missing value counts as disabled, the same as false.
        if (prodWidget.enable != true) {
            SdkLogger.logDebug("BannerInlineController_") { "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.DISABLE_PRELOAD}" }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.DISABLE_PRELOAD))
            return
        }
        val adapterList = AdLoadManager.adapterList(screenId)
        if (adapterList.isNullOrEmpty()) {
            SdkLogger.logDebug("BannerInlineController_") { "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}" }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }

        // One count per adapter; unsupported networks count down right away.
        val latch = CountDownLatch(adapterList.size)
        // Shared by every LatchAdListener of this call and read only after the latch opens, so one
        // success among several adapters is enough.
        val successFlag = AtomicBoolean(false)

        for (adapter in adapterList) {
            when (adapter.adNetwork) {
                AdNetwork.AD_MOB.value, AdNetwork.AD_MANAGER.value, AdNetwork.AD_MAX.value -> {
                    val loader: AdLoadTracker? = when (adapter.adNetwork) {
                        AdNetwork.AD_MOB.value -> AdLoadManager.adMobLoader
                        AdNetwork.AD_MANAGER.value -> AdLoadManager.adManagerLoader
                        AdNetwork.AD_MAX.value -> AdLoadManager.maxLoader
                        else -> null
                    }
                    loader?.loadAd(scope, adapter, LatchAdListener(successFlag, latch))
                }
                else -> {
                    // Example: three adapters with one unknown network start the latch at 3, and
                    // it drops to 2 here at once.
                    latch.countDown()
                }
            }
        }

        // Blocks the current thread until the count reaches zero; it does not suspend.
        latch.await()

        if (successFlag.get()) {
            listener.onAdLoaded()
        } else {
            // Runs in a new coroutine of the caller's scope, so invoke returns without waiting for
            // the fallback flow.
            scope.launch { AdFlowStarter(listener).start() }
        }
    }
}
