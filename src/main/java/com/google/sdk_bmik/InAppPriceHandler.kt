package com.google.sdk_bmik

import com.android.billingclient.api.ProductDetails
import com.meltato.android.sdk.billing.BillingHelper
import com.meltato.android.sdk.listener.SDKBillingValueListener
import kotlinx.coroutines.launch

/**
 * Shows an in-app product's price: with a sale ([salePercent] > 0) the price before the sale and Play's price as the
 * sale price, else Play's price alone.
 */
class InAppPriceHandler(private val salePercent: Int, private val listener: SDKBillingValueListener, private val helper: BillingHelper) {
    fun onDetails(details: ProductDetails) {
        val offer = details.oneTimePurchaseOfferDetails ?: return
        val prices = PriceText.withSale(offer.formattedPrice, offer.priceAmountMicros, offer.priceCurrencyCode, salePercent)
        helper.mBillingUiScope.launch { listener.onResult(prices.first, prices.second) }
    }
}
