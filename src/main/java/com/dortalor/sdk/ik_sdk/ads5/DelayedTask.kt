package com.dortalor.sdk.ik_sdk.ads5

import kotlinx.coroutines.delay

// Suspends for one second.
internal class DelayedTask {

    /**
     * Cancelling the calling coroutine ends the wait early.
     */
    suspend fun run() {
        delay(1000)
    }
}
