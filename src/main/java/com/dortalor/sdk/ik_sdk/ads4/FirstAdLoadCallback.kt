/*
 * Turns a loader's success or failure report into the resumption of a suspended coroutine. Each
 * outcome logs, increments its own caller-supplied counter, then resumes the continuation.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Counts load results and resumes the waiting coroutine once the ad load finishes. */
class FirstAdLoadCallback(
    private val loadedCounter: AtomicInteger,
    private val continuation: CancellableContinuation<Unit>,
    private val adapterDto: IKAdapterDto,
    private val errorCounter: AtomicInteger
) : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        AdManager.log("loadFirstAds") { LoadFirstAdLogMessage(adapterDto).invoke() }
        loadedCounter.incrementAndGet()
        // The isActive guard skips a second resume after a repeated outcome or a cancelled wait,
        // since resuming twice throws; the count still rises.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onAdLoadFail(error: IKAdError) {
        AdManager.log("loadFirstAds", LoadFirstAdFailEvent(adapterDto, error))
        errorCounter.incrementAndGet()
        // Same guard as on success; a failure is counted even when nobody waits.
        if (continuation.isActive) continuation.resume(Unit)
    }
}
