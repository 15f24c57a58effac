package com.dortalor.sdk.ik_sdk.banner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Coroutine task that only suspends for one second.
 */
class DelayLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay takes milliseconds, so 1_000L is one second; it suspends without blocking the
        // thread and ends early if cancelled.
        delay(1_000L)
    }
}
