package com.dortalor.sdk.ik_sdk.coroutines

/**
 * Runs one task's suspend body inside the coroutine that its caller launched: `scope.launch { BlockRunner(task::run)() }`.
 * Written from its callers.
 */
class BlockRunner(private val task: suspend () -> Unit) {
    suspend operator fun invoke() = task()
}
