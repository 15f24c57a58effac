package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Polls the ready flag every 200 ms for up to 3 s, then starts the load either way.
internal suspend fun AdLoadTimeoutLambda(
    adapter: MaxAdapter,
    scope: CoroutineScope,
    adapterDto: IKAdapterDto,
    listener: AdLoadOutcomeListener,
    loadMode: String?,
    maxQueue: Int?,
) {
    // Only the 200 ms sleeps are counted, so real elapsed time can run past 3 s.
    var waited = 0L
    while (waited < 3000L) {
        if (AdFlags.isInitialized) {
            adapter.startAdapterLoad(scope, adapterDto, listener, loadMode, maxQueue)
            return
        }

        delay(200L)
        waited += 200L
    }

    // Reached after 15 checks with the flag still false. The load starts anyway.
    adapter.startAdapterLoad(scope, adapterDto, listener, loadMode, maxQueue)
}
