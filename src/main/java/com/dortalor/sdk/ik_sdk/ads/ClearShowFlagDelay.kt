/*
 * Waits thirty seconds, then clears the shared ad-showing flag.
 */
package com.dortalor.sdk.ik_sdk.ads

import kotlinx.coroutines.delay

internal suspend fun clearShowFlagAfterDelay() {
    delay(30_000L)
    AdFlags.isShowingAd.set(false)
}
