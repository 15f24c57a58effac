/*
 * Turns an ad load result into a resumed coroutine. Each success, and each failure with the
 * READY_CURRENT_AD code, adds one to the shared loadCount. The waiting continuation is then
 * resumed, but only while it is still active.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

class AdLoadCallback(
    val loadCount: AtomicInteger,
    val continuation: CancellableContinuation<Unit>,
    val adKey: String,
    val adapter: IKAdapterDto,
): AdLoadOutcomeListener {

    override fun onAdLoadFail(error: IKAdError) {
        AdManager.log("loadAdLabel", AdLoadFailEvent(adKey, adapter, error))
        // A READY_CURRENT_AD failure counts like a success, while other failures only log and
        // resume.
        if (error.code == IKSdkErrorCode.READY_CURRENT_AD.code) {
            loadCount.incrementAndGet()
        }
        // The isActive check stops a second callback from resuming a continuation that was already
        // resumed, which would throw IllegalStateException.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onAdLoaded() {
        AdManager.log("loadAdLabel") { AdLoadedLogMessage(adKey, adapter).invoke() }
        loadCount.incrementAndGet()
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
