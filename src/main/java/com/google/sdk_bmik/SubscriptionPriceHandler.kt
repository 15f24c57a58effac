/*
 * Turns a subscription's details into price and sale-price texts through PriceText.withSale and
 * hands them to the listener in the UI scope.
 */
package com.google.sdk_bmik

import com.android.billingclient.api.ProductDetails
import com.meltato.android.sdk.billing.BillingHelper
import com.meltato.android.sdk.listener.SDKBillingValueListener
import kotlinx.coroutines.launch

/** Shows a subscription's recurring price (its last pricing phase), with a sale as [InAppPriceHandler] does. */
class SubscriptionPriceHandler(private val salePercent: Int, private val listener: SDKBillingValueListener, private val helper: BillingHelper) {
    fun onDetails(details: ProductDetails) {
        // Only the first offer's last phase counts; with no offer or no phase the listener is
        // never called.
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull() ?: return
        val prices = PriceText.withSale(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode, salePercent)
        helper.mBillingUiScope.launch { listener.onResult(prices.first, prices.second) }
    }
}
