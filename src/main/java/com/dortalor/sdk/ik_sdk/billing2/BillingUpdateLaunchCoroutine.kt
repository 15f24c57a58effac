/*
 * Starts a billing flow that changes an existing subscription. It queries the current SUBS
 * purchase for productId and, if that purchase carries a token, attaches the token with the given
 * replacement mode so the new product replaces it. The new product's parameters come from the
 * first entry of productDetailsList, built as in the plain launch. After an already-owned
 * response, a retry uses that product's id, not productId.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import kotlinx.coroutines.coroutineScope

/**
 * Launches the billing flow for a subscription change, replacing the existing purchase when one is found.
 */
internal suspend fun startBillingUpdate(
    productDetailsList: List<ProductDetails>,
    repository: BillingManager,
    productId: String,
    productType: String,
    replacementMode: Int,
    activity: Activity,
    pendingPurchase: PurchaseResultListener?
) {
    // Throws on an empty list, and only the first product is used.
    val productDetails = productDetailsList.first()
    // find productId from google play
    val queryPurchase: PurchaseInfo? = repository.queryPurchase(productId, BillingClient.ProductType.SUBS)
    // productId names the owned subscription being replaced, while this id names the product being
    // bought; the two may differ.
    val updatePurchaseId = productDetails.productId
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
        .apply {
            // 구독 변경 시나리오
            if (queryPurchase != null && queryPurchase.purchaseData?.purchaseToken != null) {
                // Without a found purchase or token this block adds nothing, and the flow becomes
                // an ordinary purchase of the new product.
                setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(queryPurchase.purchaseData?.purchaseToken ?: "")
                        .setSubscriptionReplacementMode(replacementMode)
                        .build()
                )
            }
        }
        .setProductDetailsParamsList(productDetailsParamsList)
        .build()

    // launch the billing flow
    val result = repository.client?.launchBillingFlow(activity, billingFlowParams)
    if (result?.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        coroutineScope {
            // With a null listener, an already-owned response ends silently with no retry.
            if (pendingPurchase != null) retryPurchase(repository, updatePurchaseId, pendingPurchase)
        }
    }
}
