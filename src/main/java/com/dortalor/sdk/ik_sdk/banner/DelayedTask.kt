/*
 * Suspends the caller for one second, or less if cancelled.
 */
package com.dortalor.sdk.ik_sdk.banner

import kotlinx.coroutines.delay

internal class DelayedTask {
    suspend fun execute() {
        delay(1000L)
    }
}
