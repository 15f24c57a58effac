/*
 * Suspends the calling coroutine for one second, then returns.
 */
package com.dortalor.sdk.ik_sdk.ads3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.delayedCoroutine() {
    delay(1000L)
}
