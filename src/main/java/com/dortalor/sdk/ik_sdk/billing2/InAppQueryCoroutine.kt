/*
 * Loads in-app product details for one product id on the IO dispatcher and does nothing when
 * billingManager is null. ProductDetailCallback carries the results to the listener.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.listener.pub.IKBillingDetailListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillingManager2.queryInAppProducts(
    productId: String,
    listener: IKBillingDetailListener?
) {
    billingManager?.also { manager->
        val callback = ProductDetailCallback(this, listener)
        withContext(Dispatchers.IO) {
            manager.loadProductDetails(productId, "inapp", callback);
        }
    }
}
