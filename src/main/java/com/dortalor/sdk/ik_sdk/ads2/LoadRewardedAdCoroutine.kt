/*
 * Starts a rewarded ad load as a suspend step. It first records the load start with the tracker
 * and then passes the request to the GMS RewardedAd.load. The load result arrives later through
 * the given callback rather than as a return value.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

import kotlinx.coroutines.CoroutineScope

/**
 * Triggers the actual `RewardedAd.load` call.
 * The listener in [callback] is responsible for continuing the chain via
 * [com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback].
 */
class LoadRewardedAdCoroutine(
    private val loader: AdManagerRewardLoader,
    private val timeoutMillis: Long,
    private val adType: Int,
    private val adUnitId: String,
    private val placement: String,
    private val context: Context,
    private val request: AdManagerAdRequest,
    private val callback: RewardedLoadCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The start is recorded before the load call, so it comes before any result the callback
        // reports for that load.
        AdLoadTracker.trackLoadStart(
            loader,
            timeoutMillis,
            adType,
            adUnitId,
            placement
        )
        RewardedAd.load(context, adUnitId, request, callback)
    }
}
