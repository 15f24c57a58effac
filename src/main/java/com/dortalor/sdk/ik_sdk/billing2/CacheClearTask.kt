/*
 * Holding the cache's purchase mutex, empties the cached purchases and then syncs the emptied
 * cache at once.
 */
package com.dortalor.sdk.ik_sdk.billing2

import kotlinx.coroutines.sync.withLock

class CacheClearTask(private val manager: PurchaseCache) {

    suspend fun run() {
        manager.purchaseMutex().withLock{
            manager.cachedPurchases.clear()
            manager.syncImmediately()
        }
    }

}
