package com.dortalor.sdk.ik_sdk.coroutines

/**
 * Chờ ActivityTracker.awaitActivity() hoàn tất.
 */
internal class StartupTask {
    /**
     * Any exception from awaitActivity propagates to the caller.
     */
    suspend fun run() {
        ActivityTracker.awaitActivity()
    }
}
