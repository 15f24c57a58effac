package com.dortalor.sdk.ik_sdk.coroutines

/**
 * Runs [ActivityProvider]'s suspending task.
 */
suspend fun adWait() {
    // Any exception from execute() reaches the caller of adWait.
    ActivityProvider.execute()
}
