/*
 * Passes a 1000 ms timeout and 200 ms interval to the first-ad config lookup, returning the
 * fallback DTO when the poll yields null.
 */
package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys

class FirstAdAwaiter {
    suspend fun await(): IKSdkFirstAdDto =
        EventTracker.pollUntilResult(timeoutMs = 1_000L, intervalMs = 200L) {
            // Evaluates to null while the repository is unset.
            RemoteConfigManager.adRepository.value?.getFirstAdConfig()
        } ?: AdUnitKeys.fallbackDto
}
