package com.dortalor.sdk.ik_sdk.coroutines

/**
 * Executes block() and returns the result.
 */
suspend fun functionCall(block: suspend () -> Any?): Any? {
    // Suspends until the block finishes. Any exception from the block reaches the caller.
    return block()
}
