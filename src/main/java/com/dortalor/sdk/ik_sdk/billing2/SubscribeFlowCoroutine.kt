/*
 * Starts a subscription purchase for one product from a given Activity. run first asks
 * BillingManager2.billingManager whether the product is already purchased and stops if so;
 * otherwise it builds a ProductDetailsQuery with product type "subs" and a PurchaseListenerAdapter
 * around the caller's listener, then invokes it on Dispatchers.Default.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubscribeFlowCoroutine(
    private val productId: String,
    private var listener: IKBillingPurchaseListener?,
    private val activity: Activity,
) {

    // Starts the subscription flow unless the product is already purchased.
    suspend fun run() {
        // A missing billingManager counts as not purchased, so the flow goes on.
        val purchased =
            BillingManager2.billingManager?.isPurchased(productId) ?: false

        if (purchased) {
            SdkLogger.logDebug("subscribe") { " onProductAlreadyPurchased" }
            // On this path the caller's listener gets no callback; only a debug line is logged.
            return
        }

        val adEventListener2 = BillingManager2
        SdkLogger.logDebug("subscribe") { "start process" }

        // billingManager is read again here; if it is null the run ends without calling the
        // listener at all.
        val repository = adEventListener2.billingManager ?: return

        // withContext suspends run until invoke returns, and invoke receives the
        // Default-dispatched scope as its argument.
        withContext(Dispatchers.Default) {
            ProductDetailsQuery(
                repository,
                productId,
                "subs",
                PurchaseListenerAdapter(listener),
                activity
            ).invoke(this)
        }
    }
}
