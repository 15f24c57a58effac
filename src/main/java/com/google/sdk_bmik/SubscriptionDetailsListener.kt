package com.google.sdk_bmik

import com.android.billingclient.api.ProductDetails
import com.meltato.android.sdk.billing.BillingProcessor

/** The details answer of a subscription query, handed to its price handler. */
class SubscriptionDetailsListener(private val handler: SubscriptionPriceHandler) : BillingProcessor.ISkuDetailsResponseListener {
    override fun onSkuDetailsResponse(products: List<ProductDetails>?) {
        products?.firstOrNull()?.let { handler.onDetails(it) }
    }

    override fun onSkuDetailsError(error: String?) = Unit
}
