/*
 * Waits 30 seconds, then clears the owner's loading flag through setLoading(false).
 */
package com.dortalor.sdk.ik_sdk.adloading

import kotlinx.coroutines.delay

internal class ResetDelayJob(
    private val owner: AdController
) {
    suspend fun run() {
        delay(30_000L)
        owner.setLoading(false)
    }
}
