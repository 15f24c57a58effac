/*
 * Delivers a successful purchase to the manager's billing data listener, then the caller's
 * listener, then the one-shot listener stored for the product. If the manager has no billing data
 * listener, nobody is notified.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener

internal class PurchaseResultNotifier(
    private val manager: BillingManager,
    private val productId: String,
    private val purchase: PurchaseInfo,
    private val listener: PurchaseResultListener?
) {
    suspend fun run() {
        val tracker = manager.billingDataListener ?: return
        tracker.onProductPurchased(productId, purchase)
        listener?.onPurchaseSuccess(purchase, productId)
        // Notify and drop the one-shot listener registered for this product; failures are ignored.
        run {
            try {
                Result.success(
                    manager.purchaseListeners[productId]
                        ?.onPurchaseSuccess(purchase, productId)
                )
                // Removal happens only after the stored listener returns normally. If it throws,
                // the entry stays in purchaseListeners.
                Result.success(manager.purchaseListeners.remove(productId))
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
        }
    }
}
