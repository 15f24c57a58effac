/*
 * Starts one rewarded ad request. The load start is recorded with the tracker first, then
 * RewardedAd.load is issued. Its result goes later to the given RewardedLoadCallback and is not
 * returned from invoke.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import kotlinx.coroutines.CoroutineScope

internal class RewardedAdLoader(
    private val loader: AdMobAdLoader,
    private val adLoadTimeout: Long,
    private val index: Int,
    private val adUnitId: String,
    private val callbackUuid: String,
    private val context: Context,
    private val request: AdRequest,
    private val callback: RewardedLoadCallback
) {

    suspend fun CoroutineScope.invoke() {
        AdLoadTracker.trackLoadStart(
            loader,
            adLoadTimeout,
            index,
            adUnitId,
            callbackUuid
        )
        RewardedAd.load(context, adUnitId, request, callback)
    }
}
