package com.dortalor.sdk.ik_sdk.ads5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Starts all three checks at once, then awaits them in order and returns true at the first one that is true.
class ParallelLoadChecker(private val isAllAds: Boolean) {
    suspend operator fun CoroutineScope.invoke(): Boolean {
        val maxDeferred = async { loadAdCoroutineB(isAllAds) }
        val admobDeferred = async { loadAdCoroutineA(isAllAds) == true }
        val admanagerDeferred = async { loadAdCoroutine(isAllAds) == true }
        // "||" stops at the first true result, so later deferreds are not awaited here but keep
        // running as children of the scope.
        return maxDeferred.await() || admobDeferred.await() || admanagerDeferred.await()
    }
}
