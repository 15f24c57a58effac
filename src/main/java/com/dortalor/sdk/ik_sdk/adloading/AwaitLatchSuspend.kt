/*
 * Waits, blocking the calling thread, until the given CountDownLatch's count reaches zero.
 */
package com.dortalor.sdk.ik_sdk.adloading

import java.util.concurrent.CountDownLatch

class AwaitLatchSuspend(
    private val latch: CountDownLatch
) {
    suspend fun await() {
        latch.await()
    }
}
