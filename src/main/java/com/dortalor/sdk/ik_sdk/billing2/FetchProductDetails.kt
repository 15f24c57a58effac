/*
 * Requests details for one in-app product through the shared billing manager and sends the outcome
 * to a callback that wraps the listener.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.android.billingclient.api.BillingClient
import com.dortalor.android.sdk.listener.pub.IKBillingDetailListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchProductDetails(
    private val productId: String,
    private val listener: IKBillingDetailListener?
) {
    suspend operator fun invoke() {
        // With no manager, the method returns at once and the listener is never called.
        val manager = BillingManager2.billingManager ?: return
        val callback = ProductDetailsCallback2(listener)
        withContext(Dispatchers.IO) {
            manager.loadProductDetails(productId, BillingClient.ProductType.INAPP, callback)
        }
    }
}
