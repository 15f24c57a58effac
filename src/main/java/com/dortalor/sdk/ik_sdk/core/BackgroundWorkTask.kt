/*
 * Fetches the filtered remote config on the Default dispatcher and returns it to the suspending
 * caller, off the caller's thread.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BackgroundWorkTask {

    suspend fun run(): Map<String, Any?> {
        return withContext(Dispatchers.Default) {
            RemoteConfigManager.getFilteredRemoteConfig()
        }
    }
}
