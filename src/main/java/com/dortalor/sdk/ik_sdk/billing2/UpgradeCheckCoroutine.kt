package com.dortalor.sdk.ik_sdk.billing2

import com.android.billingclient.api.BillingClient
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import kotlinx.coroutines.CoroutineScope

/**
 * Starts a purchase right away if either store already holds the product. Otherwise it loads
 * in-app products first and then hands over to the launch handler.
 */
class UpgradeCheckCoroutine(
    private val manager: BillingManager,
    private val productId: String,
    private val listener: PurchaseResultListener
) {
    suspend fun invoke(scope: CoroutineScope) {
        // A product already known to either store is purchased right away
        val already =
            manager.inAppStore.contains(productId) || manager.subsStore.contains(productId)
        if (already) {
            manager.startPurchase(productId, listener)
            return
        }

        // Otherwise load the in-app products first
        PurchaseLaunchHandler(scope, manager, productId, listener).also { launchHandler ->
            val onSuccess = PurchaseSuccessCallback(manager, launchHandler)
            val onFailure = PurchaseFailCallback(manager, launchHandler)
            // Only the INAPP type is loaded here, into inAppStore. The callbacks decide whether
            // the launch goes ahead.
            manager.loadProducts(
                BillingClient.ProductType.INAPP,
                manager.inAppStore, PurchaseResultCallbacks(manager, onSuccess, onFailure)
            )
        }
    }
}
