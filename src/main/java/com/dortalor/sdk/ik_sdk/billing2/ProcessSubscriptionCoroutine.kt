/*
 * Makes the same call as ProcessPurchaseCoroutine: run passes the stored product ID and optional
 * callback to BillingManager.handlePurchaseResult.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener

internal class ProcessSubscriptionCoroutine(
    private val repository: BillingManager,
    private val productId: String,
    private val callback: PurchaseResultListener?,
) {

    suspend fun run() {
        repository.handlePurchaseResult(productId, callback)
    }
}
