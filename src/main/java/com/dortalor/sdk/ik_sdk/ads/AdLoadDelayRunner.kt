/*
 * Polls AdFlags.isInitialized every 200 ms for up to 3 seconds, then calls
 * adManager.callSuperLoadAd exactly once: as soon as the flag is seen, or after the timeout
 * whatever its state.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AdLoadDelayRunner(
    private val adManager: MaxAdapter2,
    private val scope: CoroutineScope,
    private val adapterDto: IKAdapterDto,
    private val listener: AdLoadOutcomeListener
) {

    suspend fun run() {
        val timeout = 3_000L
        var elapsed = 0L
        val interval = 200L

        // At most 15 checks run (3000 / 200), and elapsed counts only the delays, so the real wait
        // can run slightly past 3 s.
        while (elapsed < timeout) {
            if (AdFlags.isInitialized) {
                adManager.callSuperLoadAd(scope, adapterDto, listener)
                return
            }
            delay(interval)
            elapsed += interval
        }

        // fallback after timeout
        adManager.callSuperLoadAd(scope, adapterDto, listener)
    }
}
