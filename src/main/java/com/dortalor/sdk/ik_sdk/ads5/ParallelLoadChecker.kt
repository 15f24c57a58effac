package com.dortalor.sdk.ik_sdk.ads5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Starts all three checks at once, then awaits them in order and returns true at the first one that is true.
class ParallelLoadChecker(private val isAllAds: Boolean) {
    suspend operator fun CoroutineScope.invoke(): Boolean {
        val maxDeferred = async(block = LoadAdCoroutine(isAllAds))
        val admobDeferred = async(block = SecondaryLoadAdCoroutine(isAllAds))
        val admanagerDeferred = async(block = FallbackLoadAdCoroutine(isAllAds))
        // "||" stops at the first true result, so later deferreds are not awaited here but keep
        // running as children of the scope.
        return maxDeferred.await() || admobDeferred.await() || admanagerDeferred.await()
    }
}
