/*
 * Suspends the calling coroutine for 1000 ms with delay, then returns.
 */
package com.dortalor.sdk.ik_sdk.loader

import kotlinx.coroutines.delay

@Suppress("unused")
private suspend fun delayedSuspend() { delay(1000L) }
