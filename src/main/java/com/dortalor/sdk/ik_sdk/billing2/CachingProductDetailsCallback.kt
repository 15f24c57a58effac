/*
 * Wraps a ProductDetailsCallback so that each non-null details list is stored in the cache under
 * key, stamped with the current time in milliseconds, before it reaches the delegate; errors go
 * straight through.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.data.dto.pub.IKBillingError

internal class CachingProductDetailsCallback(
    private val delegate: ProductDetailsCallback,
    private val cache: PurchaseCache,
    private val key: String,
    private val manager: BillingManager,
) : ProductDetailsCallback {
    override fun onProductDetails(details: List<SdkProductDetails>?) {
        // A null list is neither cached nor passed to the delegate.
        if (details != null) {
            // Caching is best effort; a failure here must not block the delegate.
            runCatching { cache.extraEntries[key] = System.currentTimeMillis() to details }
            delegate.onProductDetails(details)
        }
    }

    override fun onBillingError(error: IKBillingError) {
        delegate.onBillingError(error)
    }
}
