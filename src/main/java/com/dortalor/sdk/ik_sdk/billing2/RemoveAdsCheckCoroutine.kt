/*
 * Checks whether any purchase in the loaded history matches a product id that removes ads. The
 * answer is cached together with its timestamp in IapPackageCache.syncState. Failures inside the
 * check are swallowed, and the last cached answer is returned.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun getProductNoAdsCheck(): Boolean {
    runCatching {
        val now = System.currentTimeMillis()
        // The cached result is reused for three minutes
        if (now - IapPackageCache.syncState.first > 180000) {
            val extraIds: ArrayList<String>? = null
            // Ids come from PremiumChecker under a fixed remote key.
            val remoteIds = PremiumChecker.getProductIds("sdk_other_product_id_will_remove_ads")
            val productIds:ArrayList<String> = ArrayList()
            // Each add is retried once after a short pause
            if (runCatching { extraIds?.let { productIds.addAll(it) } }.isFailure) {
                delay(200)
                runCatching { extraIds?.let { productIds.addAll(it) } }
            }
            if (runCatching { productIds.addAll(remoteIds) }.isFailure) {
                delay(200)
                runCatching { productIds.addAll(remoteIds) }
            }
            val list = withContext(Dispatchers.Default) {
                PurchaseHistoryLoader(this).load()
            }
            // True when any history entry's productId is in the list; for example, history [a, b]
            // with ids [b] gives true.
            val check = list.find{ productIds.contains(it.productId) } != null
            // Saving now together with the result lets later calls within the window skip the
            // reload.
            IapPackageCache.syncState = Pair(now, check)
        }
    }
    // If the check throws before syncState is updated, the earlier state is returned unchanged.
    return IapPackageCache.syncState.second
}
