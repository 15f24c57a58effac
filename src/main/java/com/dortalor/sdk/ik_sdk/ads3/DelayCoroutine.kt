/*
 * Suspends the caller for one second without blocking its thread.
 */
package com.dortalor.sdk.ik_sdk.ads3

import kotlinx.coroutines.delay

class DelayCoroutine internal constructor() {
    suspend fun run() {
        delay(1000L)
    }
}
