/*
 * Holds back an ad load until the shared initialization flag is set, then runs the supplied load
 * function once, whether or not the flag turned true in time.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Polls the ready flag for up to 3 s, then loads through the parent implementation.
internal suspend fun runLoadRetry(
    parentLoadAd: (CoroutineScope, IKAdapterDto, AdLoadOutcomeListener) -> Unit,
    scope: CoroutineScope,
    adUnitDto: IKAdapterDto,
    loadListener: AdLoadOutcomeListener
) {
    var elapsedMs = 0L
    val intervalMs = 200L
    val maxMs = 3000L
    // Elapsed time is checked at 0, 200, … 2800 ms, so the flag is checked 15 times before the
    // loop ends at 3000 ms.
    while (elapsedMs < maxMs) {
        if (AdFlags.isInitialized) {
            parentLoadAd(scope, adUnitDto, loadListener)
            return
        }
        delay(intervalMs)
        elapsedMs += intervalMs
    }
    // This is reached only on timeout, so the load still goes ahead with the flag false.
    parentLoadAd(scope, adUnitDto, loadListener)
}
