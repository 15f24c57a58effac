/*
 * Polls AdFlags.isInitialized every 200 ms for up to 3000 ms, which is 15 steps. It then calls
 * adapter.onTimeout exactly once, either as soon as the flag is seen set or after the full wait.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LoadTimeoutCoroutine(
    private val adapter: AdMaxLoader,
    private val scope: CoroutineScope,
    private val adUnit: IKAdapterDto?,
    private val callback: AdLoadOutcomeListener?,
) {
    /**
     * run never resets this, so a second run on the same instance calls onTimeout without waiting.
     */
    private var elapsed = 0L
    private val TOTAL_MS = 3000L
    private val STEP_MS = 200L

    suspend fun run() {
        while (elapsed < TOTAL_MS) {
            if (!AdFlags.isInitialized) {
                delay(STEP_MS)
                elapsed += STEP_MS
            } else {
                adapter.onTimeout(scope, adUnit, callback)
                return
            }
        }
        adapter.onTimeout(scope, adUnit, callback)
    }
}
