/*
 * Loads every enabled adapter whose label matches and reports one overall result to the callback.
 * It checks premium status, waits until the manager is ready, and reads the config. It then sorts
 * the matching adapters by show priority and starts one async load per adapter in the given scope.
 * Success is reported only if the shared counter is above zero once every load has finished.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.concurrent.atomic.AtomicInteger

internal class LabelAdLoader(
    private val callback: LoggingAdLoadListener,
    private val label: String
) {
    suspend fun load(scope: CoroutineScope) {
        // A false result is reported as USER_PREMIUM
        if (!PremiumChecker.isPremium()) {
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }

        AdManager.awaitReady()

        // When the config is missing, the load stops with no callback at all.
        val sdkConfig = AdManager.sdkConfig ?: return

        val adsToLoad = sdkConfig.adapters
            ?.filter { it.enable && it.label == label }
            ?.sortedWith(ShowPriorityAscComparator())

        if (adsToLoad.isNullOrEmpty()) {
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            return
        }

        val count = AtomicInteger(0)

        // awaitAll waits for every load to finish, and it rethrows the first failure if any load
        // throws.
        adsToLoad
            .map { adapter ->
                scope.async { LoadAdapterLambda(label, adapter, scope, count)() }
            }
            .awaitAll()

        // For example, three adapters that leave the count at 0 report NO_AD_FROM_SERVER.
        if (count.get() > 0) {
            callback.onAdLoaded()
            AdManager.trackLabel("loadAdLabel") {
                "$label, loaded"
            }
        } else {
            callback.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))
            AdManager.trackLabel("loadAdLabel") {
                "$label, load fail"
            }
        }
    }
}
