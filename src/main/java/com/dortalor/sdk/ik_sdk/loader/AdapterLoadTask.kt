/*
 * Starts a load on each supported network adapter of the native full-screen configuration, waits
 * until every adapter is accounted for, then reports a single outcome. A CountDownLatch sized to
 * the adapter list and a shared AtomicBoolean link the loop to the per-adapter listeners. The
 * latch is awaited on the caller's thread, so execute blocks that thread until the count reaches
 * zero.
 */
package com.dortalor.sdk.ik_sdk.loader

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads every supported adapter of the placement and waits for all of them before reporting the result. */
internal class AdapterLoadTask(
    private val placementId: String,
    private val callback: AdLoadOutcomeListener?,
    private val context: Context,
) {
    suspend fun execute(scope: CoroutineScope) {
        val adapters = NativeFullScreenController.fetchNativeFullDto()?.adapters
        if (adapters.isNullOrEmpty()) {
            SdkLogger.logDebug("IKNativeFullScreenController_") {
                "preloadAd_ onAdLoadFail_ ${IKSdkErrorCode.NO_DATA_TO_LOAD_AD}"
            }
            callback?.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }
        // There is one count per adapter: with three adapters, one of them on an unsupported
        // network, that one counts down at once and await waits for the other two listeners.
        val latch = CountDownLatch(adapters.size)
        val isLoadSuccess = AtomicBoolean(false)
        for (adapterDto in adapters) {
            val adNetwork = adapterDto.adNetwork
            if (adNetwork != AdNetwork.AD_MOB.value && adNetwork != AdNetwork.AD_MAX.value && adNetwork != AdNetwork.AD_MANAGER.value) {
                latch.countDown()
                continue
            }
            val loader = when {
                adNetwork == AdNetwork.AD_MOB.value -> NativeFullScreenController.adMobLoader
                adNetwork == AdNetwork.AD_MAX.value -> NativeFullScreenController.maxLoader
                adNetwork == AdNetwork.AD_MANAGER.value -> NativeFullScreenController.adManagerLoader
                else -> null
            }
            loader?.loadAd(scope, adapterDto, LatchAdLoadListener2(isLoadSuccess, latch))
        }
        latch.await()
        // Without a success the callback is not failed; preloadFlow is launched as a child of
        // scope instead.
        if (isLoadSuccess.get()) callback?.onAdLoaded() else scope.launch { preloadFlow(callback) }
    }
}
