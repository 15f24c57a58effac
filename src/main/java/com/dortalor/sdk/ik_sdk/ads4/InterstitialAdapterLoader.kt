/*
 * Loads one interstitial ad through the network named by the adapter and suspends the caller until
 * the AdLoadCallback's continuation is resumed. The adapter's adNetwork string selects the AdMob,
 * Ad Manager or MAX loader from AdManager, and each loader gets the same scope and callback. The
 * shared counter goes to the callback with the continuation.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class InterstitialAdapterLoader(
    private val tag: String,
    private val adapter: IKAdapterDto,
    private val scope: CoroutineScope,
    private val counter: AtomicInteger
) {

    suspend fun load() {
        AdManager.log("loadAdLabel") { formatLabel(tag, adapter) }

        // If nothing resumes the continuation, load stays suspended until its coroutine is
        // cancelled.
        suspendCancellableCoroutine { continuation ->
            val adLoadCallback = AdLoadCallback(counter, continuation, tag, adapter)

            when (adapter.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdManager.adMobLoader.value.loadAd(scope, adapter, adLoadCallback)
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManager.adManagerLoader.value.loadAd(scope, adapter, adLoadCallback)
                }

                AdNetwork.AD_MAX.value -> {
                    val maxLoader = AdManager.maxInterLoader.value
                    // The MAX loader may be absent, and that case fails the same way as an unknown
                    // network.
                    if (maxLoader != null) {
                        maxLoader.loadAd(scope, adapter, adLoadCallback)
                    } else {
                        adLoadCallback.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
                    }
                }

                else -> {
                    // Unrecognised network values fail at once with AD_NETWORK_NULL through the
                    // same callback, so callers handle a single failure path.
                    adLoadCallback.onAdLoadFail(IKAdError(IKSdkErrorCode.AD_NETWORK_NULL))
                }
            }
        }
    }

    companion object {
        /**
         * For example, tag "splash" gives "splash, process " followed by the adapter's network
         * value.
         */
        private fun formatLabel(tag: String, adapter: IKAdapterDto): String {
            return "$tag, process ${adapter.adNetwork}"
        }
    }
}
