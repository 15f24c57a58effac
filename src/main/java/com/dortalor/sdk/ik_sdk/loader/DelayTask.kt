/*
 * Suspends the calling coroutine for one second without blocking its thread.
 */
package com.dortalor.sdk.ik_sdk.loader

import kotlinx.coroutines.delay

/** Waits one second. */
internal class DelayTask {
    suspend fun execute() = delay(1000L)
}
