/*
 * Starts an upgrade purchase for one product. It first checks the in-app and subscription purchase
 * caches. A cached product goes straight to the manager's result handling. Otherwise an in-app
 * product query runs, and its outcome is routed through restore callbacks to one shared launch
 * handler.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.android.billingclient.api.BillingClient
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import kotlinx.coroutines.CoroutineScope

class UpgradeCheckCoroutine(
    private val manager: BillingManager,
    private val productId: String,
    private val listener: PurchaseResultListener?
) {
    suspend fun invoke(scope: CoroutineScope) {
        // A product already known to either store is purchased right away
        val already =
            manager.inAppCache.containsPurchase(productId) || manager.subsCache.containsPurchase(productId)
        if (already) {
            // The store is not queried in this case, and no launch handler is created.
            manager.handlePurchaseResult(productId, listener)
            return
        }

        // Otherwise load the in-app products first
        PurchaseLaunchHandler(scope, manager, productId, listener).also { launchHandler ->
            val onSuccess = PurchaseSuccessCallback(manager, launchHandler)
            // Both callbacks wrap the same launch handler, so success and failure of the query
            // continue from one place.
            val onFailure = PurchaseFailCallback(manager, launchHandler)
            // The INAPP type is queried into the in-app cache; this coroutine then returns without
            // waiting for the callbacks.
            manager.queryInApp(
                BillingClient.ProductType.INAPP,
                manager.inAppCache, RestoreCallback(manager, onSuccess, onFailure)
            )
        }
    }
}
