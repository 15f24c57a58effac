package com.dortalor.sdk.ik_sdk.coroutines

import kotlinx.coroutines.delay

class ReleaseJobTimer {
    suspend operator fun invoke() {
        runCatching {
            NativeConnector.supervisorJob.cancel()
        }
        // The ready flag is only cleared 30 seconds after the job was cancelled.
        delay(30_000L)
        // Skipped if this coroutine is cancelled during the delay, leaving ready unchanged.
        NativeConnector.ready = false
    }
}
