/*
 * Deletes one product's purchase from a PurchaseCache under its mutex and requests a flush only if
 * the key was present, so a missing key causes no write.
 */
package com.dortalor.sdk.ik_sdk.billing2

internal class PurchaseRemoveTask(
    private val cache: PurchaseCache,
    private val productKey: String
) {

    suspend fun run() {
        cache.purchaseMutex().lock(owner = null)
        try {
            if (cache.cachedPurchases.containsKey(productKey)) {
                cache.cachedPurchases.remove(productKey)
                cache.syncImmediately()
            }
        } finally {
            cache.purchaseMutex().unlock(owner = null)
        }
    }
}
