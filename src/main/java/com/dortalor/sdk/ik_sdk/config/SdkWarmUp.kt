package com.dortalor.sdk.ik_sdk.config

/**
 * Runs the remote config load.
 */
internal class SdkWarmUp {
    /**
     * Not wrapped in runCatching, so exceptions from load reach the caller.
     */
    suspend fun warmUp() {
        RemoteConfigManager.instance.load()
    }
}
