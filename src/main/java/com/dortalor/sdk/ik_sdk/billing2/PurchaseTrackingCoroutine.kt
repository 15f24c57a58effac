/*
 * After a purchase, logs a marker, passes the purchase to poster.track, updates IapPackageCache
 * when it is enabled, and then hands the purchase to the optional billing-data listener.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.content.Context
import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BillingProvider.trackingIAP(
    context: Context,
    productId: String,
    purchase: PurchaseInfo,
) {
    poster.register("whenProductPurchased") { "trackingIAP start run" }
    poster.track(context, productId, purchase)
    if (IapPackageCache.enabled) {
        // The cache update finishes before the listener is called.
        withContext(Dispatchers.IO) {
            IapPackageCache.onProductPurchased(productId)
        }
    }

    try {
        // Exceptions from the listener are swallowed so that they cannot escape this function.
        poster.billingDataListener?.onBillingData(productId, purchase)
    } catch (ignore: Throwable) {
    }
}
