package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener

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

    /**
     * Logs under "purchase" in both branches; a purchase is launched only when the product is not
     * already owned.
     */
    suspend fun run() {
        // A missing billing manager or checker counts as not purchased, so the purchase flow is
        // launched.
        val isPurchased = BillingManager2.poster.billingManager?.checker?.isPurchased(productId) ?: false
        if (isPurchased) {
            Analytics.log(
                "purchase"
            ) {
                alreadyPurchasedMessage(
                    productId
                )
            }
        } else {
            Analytics.log(
                "purchase"
            ) { handlePurchaseMessage(productId) }
            BillingManager2.poster.launchPurchase(activity, productId, null)
        }
    }
}
