/*
 * Reports a load outcome through a shared flag and latch; both outcomes release the latch.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

internal class AdLoadSignal(
    private val loaded: AtomicBoolean,
    private val latch: CountDownLatch
) : AdLoadOutcomeListener {
    override fun onAdLoaded() {
        // Set before countDown, so a thread woken by the latch already sees success.
        loaded.set(true)
        latch.countDown()
    }

    override fun onAdLoadFail(error: IKAdError) {
        latch.countDown()
    }
}
