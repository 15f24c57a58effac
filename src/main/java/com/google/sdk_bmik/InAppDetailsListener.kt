package com.google.sdk_bmik

import com.android.billingclient.api.ProductDetails
import com.meltato.android.sdk.billing.BillingProcessor

/** The details answer of an in-app product query, handed to its price handler. */
class InAppDetailsListener(private val handler: InAppPriceHandler) : BillingProcessor.ISkuDetailsResponseListener {
    override fun onSkuDetailsResponse(products: List<ProductDetails>?) {
        products?.firstOrNull()?.let { handler.onDetails(it) }
    }

    override fun onSkuDetailsError(error: String?) = Unit
}
