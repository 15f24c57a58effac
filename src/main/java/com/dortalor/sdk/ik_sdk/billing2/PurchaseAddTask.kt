/*
 * Inserts a purchase into a PurchaseCache while holding the cache's mutex. Any entry already
 * stored for that key is kept, and a flush is requested only when the map actually changed.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo

internal class PurchaseAddTask(
    private val cache: PurchaseCache,
    private val productKey: String,
    private val purchase: PurchaseInfo
) {

    suspend fun run() {
        cache.purchaseMutex().lock(owner = null)
        try {
            if (!cache.cachedPurchases.containsKey(productKey)) {
                cache.cachedPurchases[productKey] = purchase
                cache.syncImmediately()
            }
        } finally {
            cache.purchaseMutex().unlock(owner = null)
        }
    }
}
