/*
 * Delays an interstitial load until a stop flag is set or about three seconds pass, then runs
 * callSuperLoad exactly once either way.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun waitForAd(
    owner: MaxInterstitialAdapter,
    scope: CoroutineScope,
    adapterDto: IKAdapterDto,
    listener: AdLoadOutcomeListener
) {
    var elapsed: Long = 0L

    // Poll the flag every 200 ms for up to 3 s, then load regardless
    while (elapsed < 3000L) {
        if (AdFlags.stopRequested) {
            MaxInterstitialAdapter.callSuperLoad(owner, scope, adapterDto, listener)
            return
        }
        delay(200L)
        elapsed += 200L
    }
    MaxInterstitialAdapter.callSuperLoad(owner, scope, adapterDto, listener)
}
