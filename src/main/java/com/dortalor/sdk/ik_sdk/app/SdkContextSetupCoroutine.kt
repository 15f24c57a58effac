/*
 * Keeps one context from construction and hands it to remote config setup when run is awaited.
 */
package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager

/**
 * Passes the context to RemoteConfigManager.init.
 */
class SdkContextSetupCoroutine(private val context: Context) {
    suspend fun run() {
        // Nothing switches dispatcher here, so init runs on the calling coroutine's thread.
        RemoteConfigManager.init(context)
    }
}
