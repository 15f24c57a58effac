/*
 * Starts a product-details fetch for one product, reporting to a ProductDetailsListener built from
 * base and index, and suspends until the invoked FetchProductDetails returns.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.listener.IKBillingValueListenerBase

internal class DetailPoster(
    private val productId: String,
    private val base: IKBillingValueListenerBase?,
    private val index: Int,
) {
    suspend fun run() {
        FetchProductDetails(productId, ProductDetailsListener(base, index))()
    }
}
