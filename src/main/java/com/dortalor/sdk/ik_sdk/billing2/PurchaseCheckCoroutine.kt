/*
 * Decides, for one product, whether to start a new purchaseProduct call or hand the product
 * straight to BillingManager2.purchase, logging each choice under the "purchase" tag.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Checks whether the product is already purchased; buys it again when multiple purchases are allowed,
 * otherwise finishes the purchase.
 */
internal suspend fun checkPurchase(productId: String, buyMultipleTime: Boolean, activity: Activity) {
    // A missing billingManager counts as not purchased, so the product goes to
    // BillingManager2.purchase.
    val isPurchased = BillingManager2.billingManager?.isPurchased(productId) ?: false
    if (isPurchased) {
        SdkLogger.logSdk("purchase") { purchasedLog(productId, buyMultipleTime) }
        // An owned product with buyMultipleTime false is only logged, and nothing further runs.
        if (buyMultipleTime) {
            BillingManager2.billingManager?.purchaseProduct(
                productId,
                PurchaseCallbackImpl(activity, productId, null, buyMultipleTime)
            )
        }
    } else {
        SdkLogger.logSdk("purchase") { notPurchasedLog(productId, buyMultipleTime) }
        BillingManager2.purchase(activity, productId, null)
    }
}

/**
 * Yields, for example, "productId=p1, BuyMultipleTime=false isPurchased true".
 */
internal fun purchasedLog(productId: String, buyMultipleTime: Boolean) =
    buildString {
        append("productId=$productId, ")
        append("BuyMultipleTime=$buyMultipleTime ")
        append("isPurchased true")
    }

internal fun notPurchasedLog(productId: String, buyMultipleTime: Boolean) =
    buildString {
        append("productId=$productId, ")
        append("BuyMultipleTime=$buyMultipleTime ")
        append("isPurchased false")
    }
