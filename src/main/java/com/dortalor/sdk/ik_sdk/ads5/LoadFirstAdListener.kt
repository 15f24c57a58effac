/*
 * Bridges a loader's callbacks to the suspended load call, counting each result in the counters it
 * shares with LoadFirstAdInner before resuming it.
 */
package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class LoadFirstAdListener(
    private val successCount: AtomicInteger,
    private val continuation: CancellableContinuation<Unit>,
    private val dto: IKAdapterDto,
    private val failCount: AtomicInteger,
) : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        AdController.log(
            "loadFirstAds",
            LoadSuccessEvent(dto),
        )
        successCount.incrementAndGet()
        // The isActive check skips a second resume, which would throw, and also a resume after the
        // caller was cancelled. The counter is still bumped either way.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onAdLoadFail(error: IKAdError) {
        AdController.log(
            "loadFirstAds",
            LoadFailedEvent(dto, error),
        )
        failCount.incrementAndGet()
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
