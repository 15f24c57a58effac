/*
 * Suspends the calling coroutine for 1000 milliseconds without blocking its thread.
 */
package com.dortalor.sdk.ik_sdk.reward

import kotlinx.coroutines.delay

object DelayOneSecondAlt {
    suspend fun await() = delay(1000L)
}
