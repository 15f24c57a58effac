/*
 * Holds back an ad load until AdFlags.skipPolling is set or three seconds of polling pass; both
 * ways end in the same callSuperLoadAd call on the adapter.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Checks [AdFlags.skipPolling] every 200 ms for up to 3 seconds, then loads the ad
 * through [owner].
 */
internal suspend fun pollAdLoad(
    owner: AppLovinMaxAdapter,
    scope: CoroutineScope,
    adapterDto: IKAdapterDto,
    listener: AdLoadOutcomeListener
) {
    var elapsed = 0L
    // The flag is checked 15 times, at elapsed 0, 200, …, 2800; elapsed counts requested delays,
    // not real time.
    while (elapsed < 3_000L) {
        if (AdFlags.skipPolling) {
            owner.callSuperLoadAd(scope, adapterDto, listener)
            return
        }
        delay(200L)
        elapsed += 200L
    }
    // Reached on timeout, so the load still happens when the flag never turns true.
    owner.callSuperLoadAd(scope, adapterDto, listener)
}
