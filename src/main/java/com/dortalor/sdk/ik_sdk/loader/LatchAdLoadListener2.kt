/*
 * Bridges a load callback to a blocking wait. onAdLoaded sets the shared flag and then counts
 * down; onAdLoadFail only counts down. A waiter on the latch wakes either way and reads the flag
 * to tell success from failure. Setting the flag before countDown makes it visible to that waiter.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

internal class LatchAdLoadListener2(
                private val loaded: AtomicBoolean,
                private val latch: CountDownLatch,
            ) : AdLoadOutcomeListener {
                override fun onAdLoaded() {
                    loaded.set(true)
                    latch.countDown()
                }

                override fun onAdLoadFail(error: IKAdError) {
                    latch.countDown()
                }
            }
