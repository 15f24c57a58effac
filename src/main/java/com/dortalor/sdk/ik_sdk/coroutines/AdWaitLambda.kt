package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.sdk.ik_sdk.config.CacheConfigRefresher

/**
 * Runs the remote config's refresh when the app leaves the foreground ([CacheConfigRefresher]: fetched again once
 * the stored config's cache time has passed).
 */
suspend fun adWait() {
    // Any exception from refresh() reaches the caller of adWait.
    CacheConfigRefresher().refresh()
}
