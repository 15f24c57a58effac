package com.dortalor.sdk.ik_sdk.config

/**
 * Fetches the remote data through the Firebase remote of [RemoteConfigManager].
 */
internal class RemoteDataFetcher {

    /**
     * Fetches with no interval or expiry checks.
     */
    suspend fun fetch() {
        RemoteConfigManager.fetchConfig(null)
    }
}
