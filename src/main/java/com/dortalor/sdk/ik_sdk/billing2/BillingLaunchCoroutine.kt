/*
 * Builds billing flow parameters for the first entry of the product list and opens the purchase
 * screen through the manager's client. A subscription with at least one offer gets the first
 * offer's token attached, and any other product is sent without one. When the launch reports the
 * item as already owned, control passes to retryPurchase with that product's id and the caller's
 * listener.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import kotlinx.coroutines.coroutineScope

/**
 * Launches the billing flow for the first product and retries when the item is already owned.
 */
internal suspend fun startBillingLaunch(
    productDetailsList: List<ProductDetails>,
    productType: String,
    repository: BillingManager,
    activity: Activity,
    pendingPurchase: PurchaseResultListener
) {
    // first() throws on an empty list, so callers must pass at least one product; any further
    // entries are ignored.
    val productDetails = productDetailsList.first()
    val productId = productDetails.productId

    // product offerToken
    val offerToken = productDetails.subscriptionOfferDetails?.getOrNull(0)?.offerToken ?: ""
    // product details param
    val productDetailsParamsList = if (productType == BillingClient.ProductType.SUBS && offerToken.isNotEmpty()) {
        listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )
    } else {
        listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
    }
    // target purchase
    val billingFlowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productDetailsParamsList)
        .build()

    // launch the billing flow
    val result = repository.client?.launchBillingFlow(activity, billingFlowParams)
    // A null client yields a null result, so nothing is launched or retried; response codes other
    // than already owned are not handled here.
    if (result?.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        coroutineScope {
            retryPurchase(repository, productId, pendingPurchase)
        }
    }
}
