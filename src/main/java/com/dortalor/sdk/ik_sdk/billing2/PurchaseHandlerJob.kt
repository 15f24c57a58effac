/*
 * Starts a purchase for one product only when the product is not already owned. It asks the shared
 * billing manager, logs which branch it took under the purchase tag, and otherwise passes the
 * activity and product to BillingManager2.purchase.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class PurchaseHandlerJob(private val productId: String, private val activity: Activity) {
    private val listener: IKBillingPurchaseListener? = null

    companion object {
        @JvmStatic
        fun alreadyPurchasedMessage(productId: String) =
            "productId=$productId onProductAlreadyPurchased"

        @JvmStatic
        fun handlePurchaseMessage(productId: String) =
            "productId=$productId handlePurchase"
    }

    suspend fun run() {
        // If no billing manager exists, the product counts as not purchased, so the purchase path
        // still runs.
        val isPurchased = BillingManager2.billingManager?.isPurchased(productId) ?: false
        if (isPurchased) {
            SdkLogger.logSdk(
                "purchase"
            ) {
                alreadyPurchasedMessage(
                    productId
                )
            }
        } else {
            SdkLogger.logSdk(
                "purchase"
            ) { handlePurchaseMessage(productId) }
            BillingManager2.purchase(activity, productId, null)
        }
    }
}
