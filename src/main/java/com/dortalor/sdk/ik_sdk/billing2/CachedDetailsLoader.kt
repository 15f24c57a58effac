/*
 * Supplies product details for one product, either from a timestamped cache entry or from a fresh
 * load. The cache is picked by type, the entry's timestamp is checked on the Default dispatcher,
 * and a fresh load goes through CachingProductDetailsCallback so that its result refills the same
 * entry.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CachedDetailsLoader(
    private val type: String,
    private val manager: BillingManager,
    private val callback: ProductDetailsCallback,
    private val productId: String,
) {
    suspend fun run() {
        val cache =
            if (type == "inapp") {
                manager.inAppCache
            } else {
                manager.subsCache
            }
        // A missing entry, or one that is not a Pair, becomes null through runCatching and leads
        // to a fresh load.
        val cached = runCatching { cache.extraEntries[productId] as Pair<Long, List<SdkProductDetails>?>? }.getOrNull()
        if (cached == null) {
            manager.loadProductDetails(productId, type, CachingProductDetailsCallback(callback, cache, productId, manager))
            return
        }
        val (timestamp, list) = cached
        val expired = withContext(Dispatchers.Default) { CacheExpiryCheck(timestamp).check() }
        // Serve the cached list only when the check passes and at least one product carries a price.
        if (expired && list?.firstOrNull { it.priceValue > 0.0 } != null) {
            callback.onProductDetails(list)
        } else {
            manager.loadProductDetails(productId, type, CachingProductDetailsCallback(callback, cache, productId, manager))
        }
    }
}
