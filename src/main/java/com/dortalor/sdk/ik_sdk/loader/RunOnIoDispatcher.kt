/*
 * Runs PreloadAdsCoroutine for the key and host on the IO dispatcher, suspending the caller until
 * that run returns.
 */
package com.dortalor.sdk.ik_sdk.loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RunOnIoDispatcher(
    private val key: String,
    private val host: DisplayAdLoadCallback,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            PreloadAdsCoroutine(key, host).run(this)
        }
    }
}
