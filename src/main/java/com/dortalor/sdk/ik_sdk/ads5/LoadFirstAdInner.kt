/*
 * Wraps one adapter's callback-style load in a suspend call. load picks the loader that matches
 * dto.adNetwork and suspends until the LoadFirstAdListener resumes it. The outcome is never
 * returned; it goes only into the shared successCount and failCount counters.
 */
package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

// Loads the first ad of one adapter and suspends until its listener reports a result.
class LoadFirstAdInner(
    private val dto: IKAdapterDto,
    private val scope: CoroutineScope,
    private val successCount: AtomicInteger,
    private val failCount: AtomicInteger,
) {
    suspend fun load() {
        AdController.log("loadFirstAds") { "loadFirstAdInner process ${dto.adNetwork}" }
        // Each branch must lead to exactly one listener callback, or the caller stays suspended.
        // If the caller is cancelled, load throws CancellationException.
        suspendCancellableCoroutine { continuation ->
            val loadFirstAdListener = LoadFirstAdListener(
                successCount,
                continuation,
                dto,
                failCount,
            )
            val adNetwork = dto.adNetwork
            // A null AD_MANAGER or AD_MAX loader, or a network matching none of the three, fails
            // at once with AD_NETWORK_NULL and counts one failure without waiting.
            if (adNetwork == AdNetwork.AD_MOB.value) {
                AdController.adMobLoader.loadAd(scope, dto, loadFirstAdListener)
            } else if (adNetwork == AdNetwork.AD_MANAGER.value) {
                AdController.adManagerLoader?.loadAd(scope, dto, loadFirstAdListener)
                    ?: loadFirstAdListener.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
            } else if (adNetwork == AdNetwork.AD_MAX.value) {
                val maxLoader = AdController.maxLoader
                if (maxLoader != null) {
                    maxLoader.loadAd(scope, dto, loadFirstAdListener)
                } else {
                    loadFirstAdListener.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
                }
            } else {
                loadFirstAdListener.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
            }
        }
    }
}
