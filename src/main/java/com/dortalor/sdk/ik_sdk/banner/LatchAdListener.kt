package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each report counts down once; only a load sets the shared flag, so any load decides.
 */
internal class LatchAdListener(private val succeeded: AtomicBoolean, private val latch: CountDownLatch) : AdLoadOutcomeListener {

    override fun onAdLoadFail(error: IKAdError) {
        latch.countDown()
    }

    override fun onAdLoaded() {
        succeeded.set(true)
        latch.countDown()
    }
}
