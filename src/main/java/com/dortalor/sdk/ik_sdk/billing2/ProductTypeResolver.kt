/*
 * Decides whether a purchase is "subs" or "inapp". It first reads a string cached under a key
 * supplied by the billing manager, on the IO dispatcher, and falls back to the purchase's original
 * JSON.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.dortalor.sdk.ik_sdk.io.GetStringOrDefaultAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ProductTypeResolver(
    private val billing: BillingManager,
    private val originalJson: JSONObject
) {

    // A stored "subs:..." entry or an autoRenewing field marks the purchase as a subscription
    suspend fun resolve(): String {
        val key = billing.fetchCachedKey()
        val cachedProductIdType = withContext(Dispatchers.IO) {
            GetStringOrDefaultAsync(key, "")
        }
        return when {
            // For example, a cached "subs:gold" yields SUBS. An empty cache with JSON that lacks
            // autoRenewing yields "inapp", and JSON that has autoRenewing, whatever its value,
            // yields SUBS.
            !TextUtils.isEmpty(cachedProductIdType) && cachedProductIdType.startsWith(BillingClient.ProductType.SUBS) -> BillingClient.ProductType.SUBS
            !originalJson.has("autoRenewing") -> "inapp"
            else -> BillingClient.ProductType.SUBS
        }
    }
}
