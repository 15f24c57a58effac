/*
 * Starts a purchase for a product that is not yet owned by launching an upgrade-purchase coroutine
 * in the billing manager's shared scope.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class LaunchPurchaseFlow(
    private val productId: String,
    private val activity: Activity,
    private val offerToken: String
) {
    var listener: IKBillingPurchaseListener? = null

    suspend operator fun invoke() {
        val manager = BillingManager2.billingManager
        // A missing manager counts as not purchased, so the flow still launches.
        val fetched = if (manager == null) false else manager.isPurchased(productId)
        if (fetched) return

        val scope = BillingManager.scope
        val coroutine = UpgradePurchaseCoroutine(activity, offerToken, productId)
        // Passing SupervisorJob replaces the scope's job as parent, and invoke returns without
        // waiting for the purchase.
        scope.launch(SupervisorJob()) {
            coroutine.invoke()
        }
    }
}
