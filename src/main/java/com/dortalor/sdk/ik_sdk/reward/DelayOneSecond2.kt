/*
 * Suspends the calling coroutine for one second without blocking a thread.
 */
package com.dortalor.sdk.ik_sdk.reward

import kotlinx.coroutines.delay

class DelayOneSecond2 {
    suspend fun run() {
        delay(1000L)
    }
}
