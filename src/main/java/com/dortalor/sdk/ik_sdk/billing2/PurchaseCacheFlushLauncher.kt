/*
 * Runs flushCache on the IO dispatcher so its storage writes leave the caller's thread.
 */
package com.dortalor.sdk.ik_sdk.billing2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PurchaseCache.flushCacheAsync() {
    withContext(Dispatchers.IO) {
        flushCache()
    }
}
