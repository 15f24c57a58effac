/*
 * Loads ads for a screen from every adapter that the hub returns, then waits for all of them
 * through a CountDownLatch. A shared AtomicBoolean records whether any load succeeded. Only AdMob,
 * MAX and Ad Manager adapters are loaded, and other networks are counted off straight away. If
 * nothing succeeds, the in-app flow is started instead of reporting a load.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/** Preload quảng cáo theo từng network; nếu không network nào thành công thì chạy flow in-app. */
internal class PreloadAdsCoroutine(
    private val screen: String,
    private val listener: DisplayAdLoadCallback,
) {
    suspend fun run(scope: CoroutineScope) {
        val adapters = AdLoaderHub.fetchAdapters(screen)
        if (adapters.isNullOrEmpty()) {
            SdkLogger.logDebug("IKNativeController_") { "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}" }
            listener.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }
        // The count equals the number of adapters. With 3 adapters, one of them unsupported, the
        // count starts at 3 and drops to 2 at once.
        val latch = CountDownLatch(adapters.size)
        val success = AtomicBoolean(false)
        adapters.forEach { adapter ->
            when (adapter.adNetwork) {
                AdNetwork.AD_MOB.value, AdNetwork.AD_MAX.value, AdNetwork.AD_MANAGER.value -> {
                    val loader: AdLoadTracker? = when (adapter.adNetwork) {
                        AdNetwork.AD_MOB.value -> AdLoaderHub.adMobLoader.value
                        AdNetwork.AD_MAX.value -> AdLoaderHub.maxLoader.value
                        AdNetwork.AD_MANAGER.value -> AdLoaderHub.adManagerLoader.value
                        else -> null
                    }
                    // The latch and the success flag are passed to the loader through
                    // AdLoadSignal, so the load result feeds back into the wait below.
                    loader?.loadAd(scope, adapter, AdLoadSignal(success, latch))
                }
                else -> {
                    latch.countDown()
                }
            }
        }
        // await blocks the calling thread rather than suspending, so the coroutine's thread is
        // held until the count reaches zero.
        latch.await()
        if (success.get()) {
            listener.onAdLoaded()
        } else {
            // On failure, listener.onAdLoaded is not called. The listener goes to the in-app flow
            // instead.
            scope.launch { InAppFlowStarter(listener).start() }
        }
    }
}
