package com.dortalor.sdk.ik_sdk.coroutines

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Concurrently executes multiple function references and collects results.
 * Each item is invoked as a block().
 */
suspend fun parallelInvoke(functions: Array<suspend () -> Any?>): List<Any?> = coroutineScope {
    // Results keep the input order, and an empty array gives an empty list. One failure cancels
    // the other calls and is rethrown.
    functions.map { async { functionCall(it) } }.awaitAll()
}
