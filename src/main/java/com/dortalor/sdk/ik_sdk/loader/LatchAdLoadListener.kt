package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

internal class LatchAdLoadListener(
    private val success: AtomicBoolean,
    private val latch: CountDownLatch,
) : AdLoadOutcomeListener {
    /**
     * A failure leaves success as it is, so a load that another adapter reported stays seen.
     */
    override fun onAdLoadFail(error: IKAdError) {
        latch.countDown()
    }

    /**
     * The result is stored before countDown, so a thread returning from await reads it.
     */
    override fun onAdLoaded() {
        success.set(true)
        latch.countDown()
    }
}
