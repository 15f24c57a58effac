package com.dortalor.sdk.ik_sdk.adloading

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits one minute, then calls [AdController.setEnabled] with false. */
internal class AdLoadTimeout(
    private val watchdog: AdController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        // Cancelling the coroutine during this 60,000 ms wait skips disabling the controller.
        delay(60_000L)
        watchdog.setEnabled(false)
    }
}
