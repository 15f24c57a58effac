/*
 * Begins a purchase through BillingManager2's current billingManager and attaches a
 * ProductPurchaseListener for the same product. If billingManager is null, nothing happens, and
 * the new listener is given null rather than this class's listener property.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener

class ProductPurchaseStarter(
    private val productId: String,
    private val activity: Activity,
    var listener: IKBillingPurchaseListener?
) {

    suspend fun start() {
        val billing = BillingManager2.billingManager
        billing?.purchaseProduct(productId, ProductPurchaseListener(activity, productId, null))
    }
}
