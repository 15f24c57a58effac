/*
 * Suspends until one adapter reports its first load outcome, picking the loader by the adapter's
 * network value. A FirstAdLoadCallback wrapping the continuation and counters goes to that loader
 * with the given scope. Outcomes surface only through the counters.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun loadFirstAdInner(
    adapterDto: IKAdapterDto,
    coroutineScope: CoroutineScope,
    loadedCount: AtomicInteger,
    errorCount: AtomicInteger
) {
    AdManager.log("loadFirstAds") {
        "loadFirstAdInner process ${adapterDto.adNetwork}"
    }

    // If the caller is cancelled the wait ends, and the callback's isActive check ignores late
    // reports.
    suspendCancellableCoroutine<Unit> { continuation ->
        val callback = FirstAdLoadCallback(loadedCount, continuation, adapterDto, errorCount)

        when (adapterDto.adNetwork) {
            AdNetwork.AD_MOB.value -> {
                AdManager.adMobLoader.value.loadAd(coroutineScope, adapterDto, callback)
            }
            AdNetwork.AD_MANAGER.value -> {
                AdManager.adManagerLoader.value.loadAd(coroutineScope, adapterDto, callback)
            }
            AdNetwork.AD_MAX.value -> {
                val max = AdManager.maxInterLoader.value
                // Only the MAX loader can be null. A null loader, like an unknown network below,
                // fails at once, so the wait still ends.
                if (max != null) {
                    max.loadAd(coroutineScope, adapterDto, callback)
                } else {
                    callback.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
                }
            }
            else -> callback.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
        }
    }
}
