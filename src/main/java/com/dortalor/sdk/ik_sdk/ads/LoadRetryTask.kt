/*
 * Holds a rewarded load until AdFlags.isInitialized is true, checking every 200 ms for at most 3
 * seconds, then calls loader.startLoad with the same arguments; each run calls startLoad exactly
 * once.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LoadRetryTask(
    private val loader: MaxRewardedAdapter,
    private val scope: CoroutineScope,
    private val dto: IKAdapterDto?,
    private val listener: AdLoadOutcomeListener?,
    private val loadMode: String?,
    private val maxQueue: Int?,
) {
    suspend fun run() {
        val maxWait = 3_000L
        val interval = 200L
        var waited = 0L

        while (waited < maxWait) {
            if (AdFlags.isInitialized) {
                loader.startLoad(scope, dto, listener, loadMode, maxQueue)
                return
            }
            delay(interval)
            waited += interval
        }

        // Reached after 15 false checks (waited 0 through 2800); the load goes ahead without
        // checking the flag again.
        loader.startLoad(scope, dto, listener, loadMode, maxQueue)
    }
}
